/*
 * Shows a list of support messengers and support email addresses, taken from the server when the
 * network is available and otherwise read from the local database. onCreate binds views, gets the
 * database and starts fetchSupportMessengers. A successful response is sorted, shown through two
 * RecyclerView adapters and written back to the database. Every failure path goes through
 * loadListsFromDbUponError, which reads the cached lists on a background thread and then builds
 * the adapters on the UI thread. Tapping a messenger row reaches openMessenger through the
 * callback field, which picks an app by the row's code and opens its link with an ACTION_VIEW
 * intent.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.SupportEmailsAdapter;
import com.velnetro.broker.adapters.SupportMessengerAdapter;
import com.velnetro.broker.models.EmailModel;
import com.velnetro.broker.models.SupportMessengerModel;
import com.velnetro.broker.models.responses.SupportMessengersResponse;
import com.velnetro.broker.room.config.AppDatabase;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveChatActivity extends RalsaLia {

    /**
     * These are filled by ButterKnife.bind in onCreate, so any access before that call finds null.
     */
    @BindView(R.id.parent_view) View parentView;
    @BindView(R.id.rv_support_messengers) RecyclerView rvMessengers;
    @BindView(R.id.rv_emails) RecyclerView rvEmails;
    @BindView(R.id.iv_no_internet) ImageView ivNoInternet;
    @BindView(R.id.ll_emails_container) LinearLayout lytEmailsContainer;

    //Adapters
    private SupportMessengerAdapter messengerAdapter;
    private SupportEmailsAdapter emailsAdapter;

    //Data models
    private ArrayList<SupportMessengerModel> supportMessengers;
    /**
     * Holds the lists from the last server response. They are reassigned on each successful fetch
     * rather than filled in place.
     */
    private ArrayList<EmailModel> supportEmails;
    /**
     * Holds the lists read from the database on the fallback path. They are replaced on a
     * background thread in loadListsFromDbUponError and then read on the UI thread, and
     * handleError may append a live chat entry to the messenger list.
     */
    private ArrayList<SupportMessengerModel> supportMessengersFromDb;
    private ArrayList<EmailModel> supportEmailsFromDb;

    //Database instance
    private AppDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        // This must run after setContentView so the bound IDs exist in the layout, and before
        // initViews, which touches ivNoInternet.
        ButterKnife.bind(this);
        // The database has to be set before the first fetch, because every fallback and save path
        // uses db.
        initDatabase();
        initViews();
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    /**
     * Initializes database instance
     */
    private void initDatabase() {
        db = AppDatabase.getInstance(this);
    }

    /**
     * Initializes views
     */
    private void initViews() {
        // All four lists start empty, so later size checks never meet null; the FromDb lists are
        // later replaced, not cleared.
        supportMessengers = new ArrayList<>();
        supportEmails = new ArrayList<>();
        supportMessengersFromDb = new ArrayList<>();
        supportEmailsFromDb = new ArrayList<>();
        // The no-internet image doubles as a retry button: tapping it repeats the whole fetch,
        // which hides it again when the network is available.
        ivNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSupportMessengers();
            }
        });
        fetchSupportMessengers();
    }

    //SETUP MESSENGERS RECYCLERVIEW ADAPTER

    /**
     * Sets up messenger recyclerview adapter
     * @param list list of messengers
     */
    private void setupMessengerAdapter(ArrayList<SupportMessengerModel> list) {
        // A new adapter is created on every call, so each fetch or fallback replaces the previous
        // list instead of adding to it. The callback field is already set here because field
        // initializers run before onCreate.
        messengerAdapter = new SupportMessengerAdapter(this, list, callback);
        rvMessengers.setLayoutManager(new LinearLayoutManager(this));
        rvMessengers.setAdapter(messengerAdapter);
    }

    /**
     * Handles messenger based on the messenger code
     *
     * @param messengerCode - the code of the clicked messenger
     * @param link          - the link of the clicked messenger
     */
    private void openMessenger(final String messengerCode, final String link) {
        // Codes are compared case-insensitively with string resources, so a code that differs from
        // a resource only in letter case still matches. A code that matches no branch does
        // nothing. Live chat goes straight to the browser without an install check.
        if (messengerCode.equalsIgnoreCase(getString(R.string.live_chat_code))) {
            FCUtils.openLinkInBrowser(LiveChatActivity.this, link);
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.whatsapp))) {
            String whatsappPackageName = getString(R.string.whatsapp_package_name);
            // Each app branch checks the package first. If the package is missing,
            // FCUtils.AppNotInstalledDialog is shown with that package name and no intent is
            // fired.
            if (isPackageInstalled(whatsappPackageName)) {
                openWhatsApp(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, whatsappPackageName, getString(R.string.whatsapp));
            }
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.telegram))) {
            String telegramPackageName = getString(R.string.telegram_package_name);
            if (isPackageInstalled(telegramPackageName)) {
                openTelegram(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, telegramPackageName, getString(R.string.telegram));
            }
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.skype))) {
            // Unlike the other apps, the Skype package name is written here as a literal rather
            // than read from a string resource.
            String skypePackageName = "com.skype.raider";
            if (isPackageInstalled(skypePackageName)) {
                openSkype(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, skypePackageName, getString(R.string.skype));
            }
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.viber))) {
            String viberPackageName = getString(R.string.viber_package_name);
            if (isPackageInstalled(viberPackageName)) {
                openViber(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, viberPackageName, getString(R.string.viber));
            }
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.facebook))) {
            String facebookPackageName = getString(R.string.facebook_package_name);
            if (isPackageInstalled(facebookPackageName)) {
                openFacebook(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, facebookPackageName, getString(R.string.facebook));
            }
        } else if (messengerCode.equalsIgnoreCase(getString(R.string.wechat))) {
            String weChatPackageName = getString(R.string.wechat_package_name);
            if (isPackageInstalled(weChatPackageName)) {
                openWeChat(link);
            } else {
                FCUtils.AppNotInstalledDialog(LiveChatActivity.this, weChatPackageName, getString(R.string.wechat));
            }
        }
    }

    /**
     * Opens the WeChat link
     * @param link - URL
     */
    private void openWeChat(final String link) {
        try {
            // An implicit ACTION_VIEW intent lets the system choose a handler for the link. Any
            // exception from parsing or starting it is only logged, and the user sees nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ERROR_OPENING_WeChat: " + e.toString());
        }
    }

    /**
     * Handles WhatsApp click
     *
     * @param link - Link in WhatsApp
     */
    private void openWhatsApp(final String link) {
        try {
            // This follows the same pattern as openWeChat; failures are logged under a WhatsApp
            // tag.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ERROR_OPENING_WHATSAPP: " + e.toString());
        }
    }

    /**
     * Handles Telegram click
     *
     * @param link - Link in Telegram
     */
    private void openTelegram(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ERROR_OPENING_TELEGRAM: " + e.toString());
        }
    }

    /**
     * Handles Skype click
     *
     * @param link - Link in Skype
     */
    private void openSkype(String link) {
        // There is no try block here, so an exception from Uri.parse or startActivity propagates
        // up through openMessenger.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Handles Viber click
     *
     * @param link - Link in viber
     */
    private void openViber(String link) {
        try {
            // The two-argument constructor sets the action and data in one step, which has the
            // same effect as the other open methods.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ERROR_OPENING_VIBER: " + e.toString());
        }
    }

    /**
     * Opens the Facebook link
     * @param link - URL
     */
    private void openFacebook(String link) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            // Failures here go to printStackTrace rather than to Logger.
            e.printStackTrace();
        }
    }

    //SETUP EMAILS RECYCLERVIEW ADAPTER

    /**
     * Sets up email recyclerview adapter
     * @param list list of emails
     */
    private void setupEmailAdapter(ArrayList<EmailModel> list) {
        // As with messengers, a fresh adapter replaces the old one each time; this adapter takes
        // no click callback.
        emailsAdapter = new SupportEmailsAdapter(this, list);
        rvEmails.setLayoutManager(new LinearLayoutManager(this));
        rvEmails.setAdapter(emailsAdapter);
    }

    /**
     * Gets support messengers and emails from server
     */
    private void fetchSupportMessengers() {
        // When offline, the server is not called at all. The cache is loaded with an empty error,
        // and handleError then uses the no-internet text because its own network check fails
        // again.
        if (!FCUtils.isNetworkAvailable(this)) {
            loadListsFromDbUponError("");
            return;
        }
        // Hides the retry image left over from an earlier failed attempt before the request
        // starts.
        ivNoInternet.setVisibility(View.GONE);
        // This local variable shadows the field named callback only inside this method;
        // setupMessengerAdapter still receives the messenger-click field.
        Callback<SupportMessengersResponse> callback = new Callback<SupportMessengersResponse>() {
            @Override
            public void onResponse(Call<SupportMessengersResponse> call, Response<SupportMessengersResponse> response) {
                // A non-successful HTTP status falls back to the cache and shows the call-fail
                // message.
                if (!response.isSuccessful()) {
                    loadListsFromDbUponError(getString(R.string.call_fail_error));
                    return;
                }

                SupportMessengersResponse messengersResponse = response.body();

                // A null body and a responseCode other than 200 both count as failure, but they
                // pass an empty error. With the network up, handleError then shows nothing, even
                // if the cache is empty.
                if (messengersResponse != null && messengersResponse.getResponseCode() == 200) {
                    supportMessengers = messengersResponse.getData().getMessengersList();
                    supportEmails = messengersResponse.getData().getEmailsList();
                    // Sorting is skipped for zero or one item, since there is nothing to order.
                    if (supportMessengers.size() > 1) {
                        FCUtils.sortSupportMessengerList(supportMessengers);
                    }

                    // Visibility is decided from the list before sorting; sorting does not change
                    // its size, so this order makes no difference.
                    setEmailLayoutVisibility(supportEmails);

                    if (supportEmails.size() > 1) {
                        FCUtils.sortSupportEmailList(supportEmails);
                    }
                    
                    // The adapters are built before the saves, and the saves run on background
                    // threads, so the UI does not wait on the database.
                    setupMessengerAdapter(supportMessengers);
                    setupEmailAdapter(supportEmails);

                    saveMessengersInDb(supportMessengers);
                    saveEmailsInDb(supportEmails);
                } else {
                    loadListsFromDbUponError("");
                }
            }

            @Override
            public void onFailure(Call<SupportMessengersResponse> call, Throwable t) {
                // handleOnFailure receives the Throwable first, and then the cache is loaded with
                // the call-fail message.
                FCUtils.handleOnFailure(LiveChatActivity.this, t);
                loadListsFromDbUponError(getString(R.string.call_fail_error));
            }
        };

        // Sends the current language from FCUtils with the request; the results arrive through the
        // callback above.
        APIController.getSupportMessengers(this, FCUtils.getCurrentLanguage(this), callback);
    }

    /*
     * Determines visibility of lytEmailsContainer, based on emailsList's size
     */
    private void setEmailLayoutVisibility(ArrayList<EmailModel> emailModelList) {

        // An empty list hides the whole container rather than leaving an empty RecyclerView
        // visible.
        if (emailModelList.size() == 0) {
            lytEmailsContainer.setVisibility(View.GONE);
        } else {
            lytEmailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads support messengers and emails from database
     * @param error - error message
     */
    private void loadListsFromDbUponError(final String error) {
        // Database reads stay off the main thread by running on AsyncTask's shared executor, and
        // the results are posted back with runOnUiThread before any view is touched.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<SupportMessengerModel> fromDb = db.supportMessengerDao().getAll();
                final List<EmailModel> fromDbEmails = db.supportEmailDao().getAll();
                // Copies into new ArrayLists so the sort and the later fallback add work on lists
                // this activity owns, whatever list type the DAO returns.
                supportMessengersFromDb = new ArrayList<>(fromDb);
                supportEmailsFromDb = new ArrayList<>(fromDbEmails);
                if (supportMessengersFromDb.size() > 1) {
                    FCUtils.sortSupportMessengerList(supportMessengersFromDb);
                }
                if (supportEmailsFromDb.size() > 1) {
                    FCUtils.sortSupportEmailList(supportEmailsFromDb);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        setEmailLayoutVisibility(supportEmailsFromDb);

                        // handleError must run before setupMessengerAdapter, because it may append
                        // the live chat entry that the next adapter then shows. For example, when
                        // offline with an empty cache, the user gets a snackbar with the
                        // no-internet text, the retry image and a single live chat row.
                        handleError(error);
                        setupMessengerAdapter(supportMessengersFromDb);
                        setupEmailAdapter(supportEmailsFromDb);
                    }
                });
            }
        });
    }

    /**
     * Shows snackbar and updates the UI if the list is not filled
     *
     * @param errorMessage - error data
     */
    private void handleError(String errorMessage) {

        // The fallback applies only when offline or when an error text was passed, and a non-empty
        // cache never triggers it. For example, with the network up and a body code of 500, the
        // error is empty and the network check passes, so nothing happens.
        if (!FCUtils.isNetworkAvailable(this) || !TextUtils.isEmpty(errorMessage)) {
            if (supportMessengersFromDb == null || supportMessengersFromDb.size() == 0) {
                String noInternetMessage = getString(R.string.no_internet);
                // An explicit error message takes priority; the no-internet text is used only when
                // the caller passed an empty string.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = noInternetMessage;
                }
                DialogUtils.showSnackBar(parentView, errorMessage);
                ivNoInternet.setVisibility(View.VISIBLE);
                // The live chat entry keeps the screen usable with no data, since openMessenger
                // opens live chat in the browser without checking for any app.
                supportMessengersFromDb.add(getLiveChatSupportModel());
            }
        }
    }

    /**
     * This method returns new SupportMessengerModel for live chat support
     * @return new SupportMessengerModel for live chat support
     */
    private SupportMessengerModel getLiveChatSupportModel() {

        // Builds the fixed live chat row by hand, with its code set to the live chat code string
        // so openMessenger routes a tap on it to the browser.
        SupportMessengerModel model = new SupportMessengerModel();
        model.setCode(getString(R.string.live_chat_code));
        model.setIcon("https://cdn.example/iblock/0e1/0e1430ba0e89bf6b7a7e6f94d4025d5a/2633ebc95fcc4957d2ef97e38bc6e648.svg");
        model.setId(1322957);
        model.setLink(getString(R.string.live_chat_link));
        model.setSort(100);
        model.setTitle(getString(R.string.live_chat));
        return model;
    }

    /**
     * Save support messengers in database
     * @param supportMessengers - list of support messengers
     */
    private void saveMessengersInDb(final ArrayList<SupportMessengerModel> supportMessengers) {
        // The write runs on a background thread and is not awaited. It uses the list passed in, so
        // a later reassignment of the supportMessengers field does not change what is written.
        AsyncTask.execute(new Runnable() {
            public void run() {
                db.supportMessengerDao().upsert(supportMessengers);
            }
        });
    }

    /**
     * Save support emails in database
     * @param supportEmails - list of support emails
     */
    private void saveEmailsInDb(final ArrayList<EmailModel> supportEmails) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // Same pattern as saveMessengersInDb, for the email list.
                db.supportEmailDao().upsert(supportEmails);
            }
        });
    }

    /**
     * Checks if specific package is installed
     * @param packageName - Package name
     * @return flag if package is installed or not
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means the package exists.
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    //Callback method that is used in the adapter
    public interface SupportMessengerCallback {
        /**
         * Handed to SupportMessengerAdapter; each call routes the given model's code and link into
         * openMessenger.
         */
        void callback(SupportMessengerModel supportMessengerModel);
    }

    /**
     * CALLBACK METHODS
     **/
    SupportMessengerCallback callback = new SupportMessengerCallback() {
        @Override
        public void callback(SupportMessengerModel supportMessengerModel) {
            // A null code would throw at the first equalsIgnoreCase in openMessenger, since the
            // code is the receiver of that call.
            openMessenger(supportMessengerModel.getCode(), supportMessengerModel.getLink());
        }
    };
}
