/*
 * Lists support contact channels, messengers and email addresses, in two RecyclerViews and opens
 * the one the user taps. onCreate binds the views, opens AppDatabase and calls setupViews, which
 * resets the four lists and starts loadMessengers; tapping the reload icon repeats that load. When
 * online, the lists come from APIController, are sorted, displayed and written to the database in
 * the background. A failed call, an unsuccessful response, a non-200 code or no network switches
 * to LoadLocalDataTask instead. That task reads the cached lists off the main thread and posts
 * UpdateUiTask to redraw them. Messenger taps reach handleMessengerClick through
 * messengerListener. It matches the code against string resources and then opens the link or email
 * app, or reports that the app is not installed.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.room.config.AppDatabase;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.SupportMessengerModel;
import com.velnetro.broker.models.responses.SupportMessengersResponse;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import app.ui.adapters.EmailAdapter;
import app.ui.adapters.SupportMessengerAdapter;
import apps.AppInstallChecker;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LiveChatActivity extends RalsaLia {
    ImageView loadingIcon;
    private AppDatabase database;
    LinearLayout listContainer;
    View placeholderView;
    /**
     * messengers and emails hold the API result; defaultMessengers and pendingEmails hold the
     * cached copies that LoadLocalDataTask replaces.
     */
    private ArrayList messengers,emails,defaultMessengers,pendingEmails;

    RecyclerView primaryRecycler;
    private SupportMessengerAdapter primaryAdapter;
    RecyclerView secondaryRecycler;
    private EmailAdapter secondaryAdapter;

    public LiveChatActivity() {
        // Built in the constructor so the listener exists before setPrimaryAdapter passes it to
        // SupportMessengerAdapter.
        messengerListener = model->handleMessengerSelected(model);
    }

    MessengerSelectionListener messengerListener;

    public interface MessengerSelectionListener {
        void onMessengerSelected(SupportMessengerModel model);
    }

    private void openSkype(String skypeLink) {
        Intent intent = new Intent(   Intent.ACTION_VIEW);
        intent.setData(Uri.parse(skypeLink));
        startActivity(intent);
    }

    private void openTelegram(String link) {
        // startActivity throws when no app handles the URI; the exception is logged so a tap
        // cannot crash the screen.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            ApiLogger.log("ERROR_OPENING_TELEGRAM: " + e.toString());
        }
    }

    private void loadMessengers() {
        if (AppUtils.isNetworkAvailable(LiveChatActivity.this)) {
            // Hidden while the request runs; showStatusMessage shows the icon again when the
            // fallback finds no cached messengers.
            loadingIcon.setVisibility(View.GONE);
            APIController.getSupportMessengers(AppUtils.getApiKey(), new retrofit2.Callback<SupportMessengersResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SupportMessengersResponse> call, Throwable error) {
                    AppUtils.logError(LiveChatActivity.this,error);
                    // Passing a non-empty message makes showStatusMessage show a snackbar even
                    // while the device is online.
                    loadLocalDataAsync(getString(R.string.lblApiMessageInternalError));
                }
                @Override
                public void onResponse(retrofit2.Call<SupportMessengersResponse> call, retrofit2.Response<SupportMessengersResponse> response) {
                    if(!response.isSuccessful()){
                        loadLocalDataAsync(getString(R.string.lblApiMessageInternalError));
                        return;
                    }
                    SupportMessengersResponse body = response.body();
                    // Only a body with response code 200 is used. Any other code falls back to the
                    // cache with an empty message, so a snackbar appears only if the network is
                    // also gone.
                    if(body!=null && body.getResponseCode() == 200){
                        messengers = body.getData().getMessengersList();
                        emails = body.getData().getEmailsList();
                        // Lists of zero or one entry are already in order, so sorting is skipped.
                        if(messengers.size() > 1){
                            AppUtils.sortMessengers(messengers);
                        }
                        // Container visibility depends only on the email count, so running it
                        // before the email sort gives the same result.
                        setListVisibility(emails);
                        if(emails.size() > 1 ){
                            AppUtils.sortEmails(emails);
                        }
                        setPrimaryAdapter(messengers);
                        setSecondaryAdapter(emails);
                        // Caching is started but not awaited; the screen already shows the API
                        // lists.
                        saveMessengersAsync(messengers);
                        saveEmailsAsync(emails);
                    }else{
                        loadLocalDataAsync("");
                    }
                }
            });
        }else {
            // Offline: showStatusMessage then treats the missing network as an error and shows the
            // generic message if the cache is empty.
            loadLocalDataAsync("");
        }
    }

    /**
     * Fallback email channel built from string resources, with a fixed id and sort value 100, used
     * when no cached messengers exist.
     */
    private SupportMessengerModel createDefaultMessenger() {
        SupportMessengerModel model = new SupportMessengerModel();
        model.setCode(getString(R.string.lblMessengerEmailCode));
        model.setIcon("https://static.example/iblock/0e1/0e1430ba0e89bf6b7a7e6f94d4025d5a/2633ebc95fcc4957d2ef97e38bc6e648.svg");
        model.setId(1322957);
        model.setLink(getString(R.string.lblMessengerEmailLink));
        model.setSort(100);
        model.setTitle(getString(R.string.lblMessengerEmailTitle));
        return model;
    }

    private void showStatusMessage(String errorMessage) {
        // The message appears only when offline or when errorMessage is non-empty, and only when
        // the cache gave no messengers. Example: offline with an empty cache shows
        // errDataLoadingInternalError and the reload icon and adds the email entry. Online after a
        // non-200 code ("" message), nothing is shown.
        if(!AppUtils.isNetworkAvailable(LiveChatActivity.this) || !StringUtils.isEmpty(errorMessage))
        if(defaultMessengers==null || defaultMessengers.size() == 0){
            String defaultError = getString(R.string.errDataLoadingInternalError);
            String displayMessage = StringUtils.isEmpty(errorMessage) ? defaultError : errorMessage;

            DialogUtils.showSnackbar(placeholderView, displayMessage);
            loadingIcon.setVisibility(View.VISIBLE);
            // UpdateUiTask calls this before setPrimaryAdapter, so the added email entry becomes
            // the only row in the primary list.
            defaultMessengers.add(createDefaultMessenger());
        }
    }

    private void initDatabase() {
        this.database = AppDatabase.getInstance(this);
    }

    private void setupViews(){
        // Lists start empty so size checks and adapters have values before any load completes.
        messengers = new ArrayList<>();
        emails = new ArrayList<>();
        defaultMessengers = new ArrayList<>();
        pendingEmails = new ArrayList<>();
        // The reload icon runs the full load again, either network or cache.
        loadingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMessengers();
            }
        });

        loadMessengers();
    }

    private boolean isAppInstalled(String packageName) {
        return AppInstallChecker.Companion.isInstalled(LiveChatActivity.this,packageName);
    }

    private void handleMessengerSelected(SupportMessengerModel model) {
        handleMessengerClick(model.getCode(), model.getLink());
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    private void loadLocalDataAsync(String errorMessage) {
        // Runs on AsyncTask's background executor because Room queries are not allowed on the main
        // thread by default.
        AsyncTask.execute(new LoadLocalDataTask(this, errorMessage));
    }

    private void openWebLink(String link) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleMessengerClick(String code, String link) {
        // Codes are compared case-insensitively against the string resources, and the first match
        // wins. A code that matches none of the branches does nothing. Email needs no install
        // check.
        if (code.equalsIgnoreCase(getString(R.string.lblMessengerEmailCode))) {
            AppUtils.openEmail(LiveChatActivity.this, link);
        } else if(code.equalsIgnoreCase(getString(R.string.lblMessengerWhatsAppCode))) {
            String appPackage = getString(R.string.lblWhatsAppPackageName);
            if(isAppInstalled(appPackage)) {
                openWhatsApp(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, appPackage, getString(R.string.lblMessengerWhatsAppCode));
            }
        } else if(code.equalsIgnoreCase(getString(R.string.lblMessengerTelegramCode))) {
            String appPackage = getString(R.string.lblTelegramPackageName);
            if(isAppInstalled(appPackage)) {
                openTelegram(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, appPackage, getString(R.string.lblMessengerTelegramCode));
            }
        } else if(code.equalsIgnoreCase(getString(R.string.lblMessengerSkypeCode))) {
            // The Skype package name is a literal here, while the other branches read it from
            // resources.
            if(isAppInstalled("com.skype.raider")) {
                openSkype(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, "com.skype.raider", getString(R.string.lblMessengerSkypeCode));
            }
        } else if(code.equalsIgnoreCase(getString(R.string.lblMessengerViberCode))) {
            String appPackage = getString(R.string.lblViberPackageName);
            if(isAppInstalled(appPackage)) {
                openViber(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, appPackage, getString(R.string.lblMessengerViberCode));
            }
        } else if(code.equalsIgnoreCase(getString(R.string.lblMessengerChatLiveCode))) {
            String appPackage = getString(R.string.lblChatLivePackageName);
            if(isAppInstalled(appPackage)) {
                // After the install check, the ChatLive link is opened with a plain ACTION_VIEW
                // intent.
                openWebLink(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, appPackage, getString(R.string.lblMessengerChatLiveCode));
            }
        }else if(code.equalsIgnoreCase(getString(R.string.lblMessengerWeChatCode))) {
            String appPackage = getString(R.string.lblWeChatPackageName);
            if(isAppInstalled(appPackage)) {
                openWeChat(link);
            }else {
                AppUtils.showAppNotInstalled(LiveChatActivity.this, appPackage, getString(R.string.lblMessengerWeChatCode));
            }
        }
    }

    private void openViber(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            ApiLogger.log("ERROR_OPENING_VIBER: " + e.toString());
        }
    }

    private void openWeChat(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            ApiLogger.log("ERROR_OPENING_WeChat: " + e.toString());
        }
    }

    private void openWhatsApp(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }catch(Exception e){
            ApiLogger.log("ERROR_OPENING_WHATSAPP: "+e.toString());
        }
    }

    private void saveEmailsAsync(ArrayList emails) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so database must already be set by initDatabase.
                database.getEmailDao().insertAll(emails);

            }
        });
    }

    private void saveMessengersAsync(ArrayList messengers) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
             database.getSupportMessengerDao().insertAll(messengers);
            }
        });
    }

    private void setListVisibility(ArrayList emailsList) {
        // An empty email list hides the whole container rather than showing an empty list.
        if(emailsList.size() == 0){
            listContainer.setVisibility(View.GONE);
        }else {
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setSecondaryAdapter(ArrayList emailsList) {
        // A new adapter and layout manager are created on every call, so a reload replaces the
        // previous list.
        secondaryAdapter = new EmailAdapter(this, emailsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        secondaryRecycler.setLayoutManager(layoutManager);
        secondaryRecycler.setAdapter(secondaryAdapter);
    }

    private void setPrimaryAdapter(ArrayList messengersList) {
        // messengerListener is how row taps reach handleMessengerSelected.
        primaryAdapter = new SupportMessengerAdapter(this, messengersList, messengerListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        primaryRecycler.setLayoutManager(layoutManager);
        primaryRecycler.setAdapter(primaryAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_chat);
        // Views must be bound before setupViews, whose load touches loadingIcon and both
        // RecyclerViews. The database is opened first because the cache fallback reads it.
        primaryRecycler = findViewById(R.id.live_chat_recycler_primary);
        secondaryRecycler = findViewById(R.id.live_chat_recycler_secondary);
        loadingIcon = findViewById(R.id.reloadLiveChat);
        listContainer = findViewById(R.id.liveChatListContainer);
        placeholderView = findViewById(R.id.emptyView);
        //Init app database
        initDatabase();
        //Setup Views
        setupViews();
    }

    // Reads the cached lists from the database and shows them on the UI thread.
    static class LoadLocalDataTask implements Runnable {
        final LiveChatActivity activity;
        final String errorMessage;

        LoadLocalDataTask(LiveChatActivity activity, String errorMessage) {
            this.activity = activity;
            this.errorMessage = errorMessage;
        }

        @Override
        public void run() {
            List brokerDefaultMessengers = activity.database.getSupportMessengerDao().getAll();
            List brokerEmails = activity.database.getEmailDao().getAll();
            // Fresh copies replace the activity's lists; these fields are written on the
            // background thread and read later by UpdateUiTask on the UI thread.
            activity.defaultMessengers = new ArrayList<>(brokerDefaultMessengers);
            activity.pendingEmails = new ArrayList<>(brokerEmails);
            // Same rule as the API path: only lists with two or more entries are sorted.
            if(activity.defaultMessengers.size() > 1){
                AppUtils.sortMessengers(activity.defaultMessengers);
            }
            if(activity.pendingEmails.size() > 1 ){
                AppUtils.sortEmails(activity.pendingEmails);
            }
            // View changes must happen on the main thread, so the UI work is posted there.
            activity.runOnUiThread(new UpdateUiTask(this));
        }

        static class UpdateUiTask implements Runnable {
            final LoadLocalDataTask loadTask;

            UpdateUiTask(LoadLocalDataTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void run() {
                loadTask.activity.setListVisibility(loadTask.activity.pendingEmails);
                // Runs before setPrimaryAdapter so any fallback entry appended to
                // defaultMessengers is included in the adapter.
                loadTask.activity.showStatusMessage(loadTask.errorMessage);
                loadTask.activity.setPrimaryAdapter(loadTask.activity.defaultMessengers);
                loadTask.activity.setSecondaryAdapter(loadTask.activity.pendingEmails);
            }
        }
    }
}
