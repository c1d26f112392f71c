/*
 * Shows one support ticket and lets the user reply to it with an optional attachment. The ticket
 * id arrives as an intent extra; the ticket is fetched, the header views are filled and the post
 * list is bound to a recycler inside a scroll view. Attaching goes through a permission request, a
 * camera-or-gallery choice and onActivityResult, which validates the pick and stores a local path
 * in filePath. Sending reads the message text and that path, posts them, appends the returned post
 * on success and resets the input and attachment state.
 */
package com.velnetro.broker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.TicketsDetailsAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.interfaces.GrantPermissionListener;
import com.velnetro.broker.models.BottomSheetModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.PostModel;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.TicketDetailsResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.MediaUtility;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailActivity extends RalsaLia {

    /**
     * Anchor for every snackbar and error message this screen shows.
     */
    public View parentView;
    private NestedScrollView scrollView;
    private TextView tvTicketId, tvTicketDepartment, tvTicketAccountNumber, tvTicketDate, tvTicketType, tvTicketLastActivity, tvTicketStatus;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TicketsDetailsAdapter ticketsDetailsAdapter;
    /**
     * Posts of the loaded ticket; the adapter is built over this list and scrollToBottom checks
     * it, so it must be set before either runs.
     */
    private List<PostModel> postModels;
    private EditText edtTicketMessage;
    private ImageView imgAttachment;
    private ImageView imgSendMessage;
    private ProgressBar progressBar;
    private View sendView;
    /**
     * Taken from the intent; -1 means no extra was passed, and then no details are fetched.
     */
    private int ticketId;
    /**
     * Local path of the chosen attachment, with the empty string meaning none. onActivityResult
     * sets it, and both the close button and a successful send reset it to empty.
     */
    private String filePath = "";
    private LinearLayout lytAccountNumber;

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        initViews();

        ticketId = getIntent().getIntExtra("ticket_id", -1);
        if (ticketId != -1)
            fetchTicketDetailsFromServer(ticketId);


    }

    private void initViews() {
        parentView = findViewById(R.id.parent_view);
        scrollView = findViewById(R.id.scroll_view);
        tvTicketId = findViewById(R.id.tv_ticket_id);
        tvTicketDepartment = findViewById(R.id.tv_ticket_department);
        tvTicketAccountNumber = findViewById(R.id.tv_ticket_account_number);
        tvTicketDate = findViewById(R.id.tv_ticket_date);
        tvTicketType = findViewById(R.id.tv_ticket_type);
        tvTicketLastActivity = findViewById(R.id.tv_ticket_last_activity);
        tvTicketStatus = findViewById(R.id.tv_ticket_status);


        recyclerView = findViewById(R.id.rv_ticket_details);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page, which is
        // what scrollToBottom drives.
        recyclerView.setNestedScrollingEnabled(false);

        edtTicketMessage = findViewById(R.id.edt_ticket_message);
        imgAttachment = findViewById(R.id.img_attachment);
        imgSendMessage = findViewById(R.id.img_send_ticket_message);
        progressBar = findViewById(R.id.progress_circular);
        sendView = findViewById(R.id.ll_send_container);
        lytAccountNumber = findViewById(R.id.ll_account_number);

        // The activity itself is the click listener; onClick dispatches by view id.
        imgAttachment.setOnClickListener(this);
        imgSendMessage.setOnClickListener(this);
    }


    /**
     * Shows a blocking loader and requests the ticket with the current language and stored auth
     * token. HTTP errors go to the shared error handler and a null body shows a generic snackbar.
     * When the body's own response code is 200 and it carries a ticket, the post list is replaced,
     * the adapter rebuilt and the header filled; any other body code leaves the screen as it was.
     * It is also reused after a send returns a 500 error body, to reload the whole ticket.
     */
    private void fetchTicketDetailsFromServer(int ticketId) {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        } else {

            DialogUtils.showLoading(this);


            APIController.getTicketById(TicketDetailActivity.this, FCUtils.getCurrentLanguage(this), StorageUtils.getDataFromPreferences(this, "auth_token", ""), ticketId, new Callback<TicketDetailsResponse>() {
                @Override
                public void onResponse(@NonNull Call<TicketDetailsResponse> call, @NonNull Response<TicketDetailsResponse> response) {
                    DialogUtils.dismiss();

                    if (!response.isSuccessful()) {
                        FCUtils.handleErrorBody(TicketDetailActivity.this, parentView, response.errorBody());
                        return;
                    }

                    TicketDetailsResponse ticketDetailsResponse = response.body();
                    if (ticketDetailsResponse == null) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        return;
                    }

                    if (ticketDetailsResponse.getResponseCode() == 200) {
                        // This empty list is kept only if the ticket is missing; otherwise the
                        // server's posts overwrite it.
                        postModels = new ArrayList<>();
                        TicketReferenceModel ticketReferenceModel = ticketDetailsResponse.getTicketReferenceModel();
                        if (ticketReferenceModel != null) {
                            postModels = ticketReferenceModel.getPost();
                            setupAdapter(ticketReferenceModel.getId());
                            populateData(ticketReferenceModel);
                            scrollToBottom();
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<TicketDetailsResponse> call, @NonNull Throwable t) {
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        }

    }

    /**
     * A new adapter is created on every load, so a reload rebinds the whole list rather than
     * updating it.
     */
    private void setupAdapter(int referenceId) {
        ticketsDetailsAdapter = new TicketsDetailsAdapter(this, postModels, referenceId);
        recyclerView.setAdapter(ticketsDetailsAdapter);
    }

    /**
     * Posting to the scroll view defers the scroll until after the pending layout pass, so newly
     * bound rows are measured before fullScroll moves to the end. Nothing happens for a null or
     * empty list.
     */
    private void scrollToBottom() {
        if (postModels != null && postModels.size() > 0)
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
    }

    /**
     * Fills the header from the ticket and decides whether replying is allowed.
     */
    private void populateData(@NonNull TicketReferenceModel ticketReferenceModel) {
        setTitle(ticketReferenceModel.getDisplayId());
        tvTicketId.setText(ticketReferenceModel.getDisplayId());

        ticketReferenceModel.getDepartmentId();
        String departmentInfo = ticketReferenceModel.getDepartmentTitle();
        // strip the trailing language marker from the department title
        if (departmentInfo.endsWith("(EN)")) {
            // Example: a title of "Billing (EN)" becomes "Billing " because trimToSize only
            // shrinks the builder's capacity, so the space before the marker stays. Titles with
            // any other ending are shown unchanged.
            StringBuilder builder = new StringBuilder(departmentInfo);
            builder.replace(departmentInfo.lastIndexOf("(EN)"), departmentInfo.length(), "").trimToSize();
            departmentInfo = builder.toString();
        } else if (departmentInfo.endsWith("(RU)")) {
            StringBuilder builder = new StringBuilder(departmentInfo);
            builder.replace(departmentInfo.lastIndexOf("(RU)"), departmentInfo.length(), "").trimToSize();
            departmentInfo = builder.toString();
        }

        tvTicketDepartment.setText(departmentInfo);

        String accountNumber = ticketReferenceModel.getSubject();
        // Type 3 hides the account number row; the subject is still written into its text view,
        // just not shown.
        if (ticketReferenceModel.getTypeId() == 3)
            lytAccountNumber.setVisibility(View.GONE);
        else
            lytAccountNumber.setVisibility(View.VISIBLE);

        tvTicketAccountNumber.setText(accountNumber);

        String creationTime = FCUtils.getDate(ticketReferenceModel.getCreationTime(), "dd:MM:yyyy HH:mm");
        tvTicketDate.setText(creationTime);

        String ticketType = "";
        // Maps the type id to a localized label; an id other than 1, 2 or 3 leaves the label
        // empty.
        switch (ticketReferenceModel.getTypeId()) {
            case 1:
                ticketType = getString(R.string.question);
                break;
            case 2:
                ticketType = getString(R.string.complaint);
                break;
            case 3:
                ticketType = getString(R.string.suggestion);
                break;
        }
        tvTicketType.setText(ticketType);

        String lastActivityTime = FCUtils.getLastActivityTime(ticketReferenceModel.getLastActivity());
        tvTicketLastActivity.setText(lastActivityTime);

        int textColor;
        // Green only when the server's status title matches the localized open string, ignoring
        // case; every other title is shown in red.
        if (ticketReferenceModel.getStatusTitle().equalsIgnoreCase(getString(R.string.open)))
            textColor = getResources().getColor(R.color.green_37);
        else textColor = getResources().getColor(R.color.red_62);

        String ticketStatus = ticketReferenceModel.getStatusTitle();
        tvTicketStatus.setText(ticketStatus);
        tvTicketStatus.setTextColor(textColor);


        // Only status ids of 1 or below keep the reply box visible; higher ids hide it.
        if (ticketReferenceModel.getStatusId() > 1) {
            sendView.setVisibility(View.GONE);
        } else {
            sendView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.img_attachment) {

            // From API level 33 the storage permissions are replaced by READ_MEDIA_IMAGES; both
            // sets include CAMERA because the sheet offers camera capture. The sheet appears only
            // when the listener reports the request granted.
            String[] permissions = Build.VERSION.SDK_INT < 33
                    ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
            requestForPermissions(
                    permissions, new GrantPermissionListener() {
                        @Override
                        public void onPermissionGranted(boolean isGranted) {
                            if (isGranted)
                                showBottomSheet();
                        }
                    });

        } else if (id == R.id.img_send_ticket_message) {
            // Logs the typed text with a millisecond timestamp, then disables the send button so a
            // second tap cannot start another request; actionCreateTicketMessage re-enables it on
            // every exit path.
            FCUtils.logMessage("ticket_text", edtTicketMessage.getText().toString() + "_" + Calendar.getInstance().getTimeInMillis());
            imgSendMessage.setEnabled(false);
            actionCreateTicketMessage();
        }

    }

    /**
     * The callback receives the chosen label, so the choice is matched by text: first against the
     * camera label, otherwise against the gallery label. Any other string does nothing.
     */
    public void showBottomSheet() {
        final ArrayList<BottomSheetModel> data = new ArrayList<>();
        data.add(new BottomSheetModel(getString(R.string.from_camera)));
        data.add(new BottomSheetModel(getString(R.string.from_gallery)));
        DialogUtils.showBottomSheetDialog(this, data, new CallbackListener() {
            @Override
            public void callback(String message) {
                if (message.equals(data.get(0).getData())) {
                    MediaUtility.startCameraIntent(TicketDetailActivity.this);
                } else if (message.equals(getString(R.string.from_gallery))) {
                    MediaUtility.startGalleryByIntent(TicketDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 253: file picked from the gallery, 254: photo taken with the camera
        if (requestCode == 253) {

            if (data == null)
                return;

            Uri selectedFile = data.getData();
            // Integer division floors the byte count to whole mebibytes, so the check below
            // accepts anything under 5 MiB. For example, 5,000,000 bytes gives 4 and passes, while
            // 5,242,880 bytes gives 5 and is rejected.
            long fileSize = MediaUtility.getFileSizeFromURI(this, selectedFile) / 1024 / 1024;

            if (fileSize < 5) {

                String file_path = MediaUtility.getPath(this, selectedFile);

                // Falls back to a MediaStore lookup by document id when the helper cannot resolve
                // a path; that fallback returns an empty string, not null, when it fails.
                if (file_path == null)
                    file_path = getPath(selectedFile);

                String fileMimeType = MediaUtility.getMimeType(selectedFile, this);
                // JPEG, PNG and GIF images and PDF files are accepted. Each accepted branch
                // returns without feedback if no path was resolved, and any other type shows the
                // invalid file message.
                if (fileMimeType.equalsIgnoreCase("image/jpeg") ||
                        fileMimeType.equalsIgnoreCase("image/png") ||
                        fileMimeType.equalsIgnoreCase("image/gif")) {

                    Bitmap imageBitmap = BitmapFactory.decodeFile(file_path);
                    MediaUtility.getImageUri(this, imageBitmap);

                    if (file_path == null || file_path.equals(""))
                        return;

                    filePath = file_path;
                    String fileName = MediaUtility.getFileNameFromURI(this, selectedFile);
                    Logger.d(fileName);
                    showFileDetails(fileName);

                } else if (fileMimeType.equalsIgnoreCase("application/pdf")) {

                    if (file_path == null || file_path.equals(""))
                        return;

                    filePath = file_path;
                    String fileName = MediaUtility.getFileNameFromURI(this, selectedFile);
                    Logger.d(fileName);
                    showFileDetails(fileName);

                } else {
                    DialogUtils.showSnackBar(parentView, getString(R.string.valid_file));
                }

            } else {

                DialogUtils.showSnackBar(parentView, getString(R.string.file_size));

            }

        } else if (requestCode == 254) {
            // The photo is read from MediaUtility.getCurrentPhotoPath rather than from the intent
            // data, which this branch never checks.
            File photoOfCamera = new File(MediaUtility.getCurrentPhotoPath());
            Uri currentImageUriByCamera = Uri.fromFile(photoOfCamera);

            if (currentImageUriByCamera == null) return;

            Bitmap bitmapImage = null;
            try {
                // The photo is resampled and rotated; on an IOException the bitmap stays null and
                // the branch ends without a message.
                bitmapImage = MediaUtility.handleSamplingAndRotationBitmap(this, currentImageUriByCamera);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmapImage == null) {
                return;
            }

            // The processed bitmap is saved through the helper, and the path of that saved copy
            // becomes the upload path, while the displayed name comes from the original camera
            // file.
            Uri convertedImageUri = MediaUtility.getImageUri(this, bitmapImage);
            String file_path = MediaUtility.getPath(this, convertedImageUri);

            if (file_path == null || file_path.equals(""))
                return;


            filePath = file_path;
            String fileName = MediaUtility.getFileNameFromURI(this, currentImageUriByCamera);
            Logger.d(fileName);
            showFileDetails(fileName);

        }
    }

    /**
     * Shows the attachment row with the file name. Its close button hides the row and clears
     * filePath so the next send carries no attachment; calling this again replaces the name and
     * the listener.
     */
    private void showFileDetails(String fileName) {

        View llAttachFile = findViewById(R.id.ll_attach_file);
        ImageView img_close = findViewById(R.id.img_close);
        TextView tvAttachedFileName = findViewById(R.id.tv_attached_file_name);
        tvAttachedFileName.setText(fileName);
        llAttachFile.setVisibility(View.VISIBLE);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAttachFile.setVisibility(View.GONE);
                filePath = "";
            }
        });
    }

    /**
     * Resolves a document URI to a file path through MediaStore images. The document id is split
     * on the colon and its second part is used as the image _ID, so an id of image:42 looks up row
     * 42 and reads its DATA column. Returns an empty string for non-document URIs, ids without a
     * colon, a null cursor or no matching row.
     */
    public String getPath(Uri uri) {
        String filePath = "";
        if (!DocumentsContract.isDocumentUri(this, uri)) return filePath;
        String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
        if (idParts.length < 2) return filePath;
        String imageId = idParts[1];
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", new String[]{imageId}, null);
        if (cursor == null) return filePath;
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst()) filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * Sends the reply: validates first, swaps the send button for a progress bar while the request
     * runs, and restores both in every callback.
     */
    public void actionCreateTicketMessage() {
        if (!validateViews()) {
            imgSendMessage.setEnabled(true);
            return;
        }

        imgSendMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String currentLanguage = FCUtils.getCurrentLanguage(this);
        String authToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        String message = edtTicketMessage.getText().toString();

        APIController.createTicketMessage(this, currentLanguage, authToken,
                ticketId, message, filePath, new Callback<CreateTicketResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CreateTicketResponse> call, @NonNull Response<CreateTicketResponse> response) {
                        imgSendMessage.setVisibility(View.VISIBLE);
                        imgSendMessage.setEnabled(true);
                        progressBar.setVisibility(View.GONE);

                        if (!response.isSuccessful()) {

                            // The error body is parsed as JSON, and a response code of 500 inside
                            // it reloads the whole ticket and clears the input instead of showing
                            // an error. Parsing failures are printed and fall through to the
                            // generic error handling below.
                            try {
                                String error_body = response.errorBody().string();
                                Gson gson = new GsonBuilder().create();
                                ErrorParentModel errorObject = gson.fromJson(error_body, ErrorParentModel.class);
                                if (errorObject != null) {
                                    if (errorObject.getResponseCode() == 500) {
                                        fetchTicketDetailsFromServer(ticketId);
                                        edtTicketMessage.setText("");
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            FCUtils.logMessage("onResponse", "errror body " + response.code());
                            FCUtils.logCrash();
                            FCUtils.handleErrorBody(TicketDetailActivity.this, parentView, response.errorBody());
                            return;
                        }

                        CreateTicketResponse createTicketResponse = response.body();
                        if (createTicketResponse == null) {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            FCUtils.logMessage("onResponse", "createTicketResponse is null");
                            FCUtils.logCrash();
                            return;
                        }

                        // On a 200 body code the first returned post is appended and announced at
                        // the new last index, then the input, attachment row and filePath are
                        // reset. Other body codes only restore the send button.
                        if (createTicketResponse.getResponseCode() == 200) {
                            List<PostModel> list = createTicketResponse.getTicketReferenceModel().getPost();
                            if (list != null && list.size() > 0) {
                                ticketsDetailsAdapter.addItem(list.get(0));
                                ticketsDetailsAdapter.notifyItemInserted(ticketsDetailsAdapter.getItemCount() - 1);
                            }
                            edtTicketMessage.setText("");
                            scrollToBottom();
                            findViewById(R.id.ll_attach_file).setVisibility(View.GONE);
                            filePath = "";
                            FCUtils.logMessage("onResponse", "createTicketResponse is successful");
                            FCUtils.logCrash();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CreateTicketResponse> call, @NonNull Throwable t) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        imgSendMessage.setEnabled(true);
                        imgSendMessage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        FCUtils.logCrash();
                    }
                });
    }

    /**
     * Checks connectivity before text, so only the first problem is shown; an empty error string
     * means the send may go ahead. An attachment without text is still rejected.
     */
    private boolean validateViews() {
        String error = "";

        if (!FCUtils.isNetworkAvailable(this))
            error = getString(R.string.no_internet);
        else if (TextUtils.isEmpty(edtTicketMessage.getText().toString()))
            error = getString(R.string.enter_message);

        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showSnackBar(parentView, error);
            return false;
        }

        return true;
    }

}
