/*
 * Shows one support ticket's header fields and its posts, and lets the user send a text reply with
 * an optional image or PDF attachment. onCreate binds the views, reads the "ticket_id" extra and
 * fetches the ticket, whose response fills the header, builds the PostAdapter and scrolls to the
 * bottom. The upload button asks for permissions, then a bottom sheet starts the camera or
 * gallery, and onActivityResult validates the pick and opens a read-only descriptor kept in
 * fields. sendReply passes that descriptor and attachmentName to APIController.replySupportTicket,
 * and both of its callbacks close the descriptor through releaseAttachment.
 */
package com.velnetro.broker.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.PostAdapter;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.BottomSheetModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.PostModel;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.TicketDetailsResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.MediaUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload and send buttons register this activity as their listener, so taps arrive in onClick,
 * which first forwards to the base class.
 */
public class TicketDetailActivity extends BaseInjectActivity {
	public View rootView;
	private int ticketId;
	private NestedScrollView scrollView;
	private TextView displayIdText, subjectText, creationTimeText, lastActivityText, statusText, typeText;
	private RecyclerView postsRecycler;
	private PostAdapter postsAdapter;
	/**
	 * Replaced on each successful fetch and handed to a new PostAdapter; scrollToLastPost only
	 * scrolls when it is non-empty.
	 */
	private List posts;
	private EditText replyInput;
	private ImageView sendButton;
	private ProgressBar sendProgress;
	private View replyContainer;
	/**
	 * An empty string means no local file to remove; after a successful reply a non-empty path is
	 * deleted and reset to empty.
	 */
	private String attachmentPath = "";
	/**
	 * Taken from attachmentDescriptor and usable only while that descriptor is open, so the two
	 * are always cleared together.
	 */
	private FileDescriptor attachmentFileDescriptor;
	private ParcelFileDescriptor attachmentDescriptor;
	private LinearLayout typeLayout;
	private String attachmentName;

	/**
	 * Closes the open descriptor, ignoring close errors, and nulls both fields, so a second call
	 * finds null and does nothing more.
	 */
	private void releaseAttachment() {
		if (attachmentDescriptor != null) {
			try {
				attachmentDescriptor.close();
			} catch (IOException ignore) {
			}
		}
		attachmentDescriptor = null;
		attachmentFileDescriptor = null;
	}

	@Override
	public int getTitleResId() {
		// No fixed title; bindTicketDetails sets the title from the ticket's display id once the
		// details arrive.
		return 0;
	}

	private void fetchTicketDetails(int ticketId) {
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogUtils.showSnackbar(rootView, getString(R.string.network_error));
		} else {
			// Both callbacks dismiss this progress dialog before anything else, so it never
			// outlives the request.
			DialogUtils.showDefaultProgress(this);
			APIController.getSupportTicketDetails(AppUtils.getLanguage(), ticketId, new retrofit2.Callback() {
				@Override
				public void onFailure(retrofit2.Call call, Throwable throwable) {
					DialogUtils.dismissAllDialogs();
					DialogUtils.showSnackbar(rootView, getString(R.string.error_default));
				}

				@Override
				public void onResponse(retrofit2.Call call, retrofit2.Response response) {
					DialogUtils.dismissAllDialogs();
					if (!response.isSuccessful()) {
						AppUtils.handleErrorResponse(TicketDetailActivity.this, rootView, response.errorBody());
						return;
					}

					final TicketDetailsResponse ticketDetailsResponse = (TicketDetailsResponse) response.body();
					// A null body shows the default error; a body whose code is not 200 leaves the
					// screen unchanged.
					if (ticketDetailsResponse == null) {
						DialogUtils.showSnackbar(rootView, getString(R.string.error_default));
					} else if (ticketDetailsResponse.getResponseCode() == 200) {
						posts = new ArrayList<>();
						final TicketReferenceModel reference = ticketDetailsResponse.getTicketReferenceModel();
						// Without a reference, posts stays an empty list and no adapter is
						// attached.
						if (reference != null) {
							posts = reference.getPost();
							createPostsAdapter(reference.getId());
							bindTicketDetails(reference);
							scrollToLastPost();
						}
					}
				}
			});
		}
	}

	private void bindViews() {
		rootView = findViewById(R.id.rootView);
		scrollView = findViewById(R.id.scrollView);
		displayIdText = findViewById(R.id.ticket_view_disp_num);
		subjectText = findViewById(R.id.ticket_view_user_subject);
		creationTimeText = findViewById(R.id.ticket_view_creation_date);
		typeText = findViewById(R.id.ticket_view_user_ticket_type);
		lastActivityText = findViewById(R.id.ticket_view_last_replied);
		statusText = findViewById(R.id.ticket_view_status);
		postsRecycler = findViewById(R.id.postsRecycler);
		postsRecycler.setLayoutManager(new LinearLayoutManager(this));
		// The list scrolls as part of the outer NestedScrollView, which is why scrollDown scrolls
		// that view and not the RecyclerView.
		postsRecycler.setNestedScrollingEnabled(false);
		replyInput = findViewById(R.id.reply_input);
		ImageView uploadButton = findViewById(R.id.upload_button);
		sendButton = findViewById(R.id.send_button);
		sendProgress = findViewById(R.id.sendProgress);
		replyContainer = findViewById(R.id.reply_container);
		typeLayout = findViewById(R.id.type_layout);
		uploadButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);
		bindViews();
		// -1 stands for a missing extra, in which case nothing is fetched and the screen stays
		// empty.
		ticketId = getIntent().getIntExtra("ticket_id", -1);
		if (ticketId != -1) {
			fetchTicketDetails(ticketId);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();

		if (viewId == R.id.upload_button) {
			// From API 33 on, image access uses READ_MEDIA_IMAGES in place of
			// READ_EXTERNAL_STORAGE; the camera permission is requested in both cases.
			String[] permissions = Build.VERSION.SDK_INT < 33
					? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
					: new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
			checkAndRequestPermissions(permissions, this::onPermissionResult);
		} else if (viewId == R.id.send_button) {
			// Disabled at once to stop repeated taps; sendReply re-enables it when validation
			// fails, and each network callback re-enables it.
			sendButton.setEnabled(false);
			sendReply();
		}
	}

	private void onPermissionResult(boolean granted) {
		if (granted) {
			showAttachmentPicker();
		}
	}

	private void scrollDown() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Hides the preview, empties the path and closes the descriptor, so the next send goes without
	 * an attachment.
	 */
	private void clearAttachment(View attachmentView, View parent) {
		attachmentView.setVisibility(View.GONE);
		attachmentPath = "";
		releaseAttachment();
	}

	private void bindTicketDetails(TicketReferenceModel reference) {
		setTitle(reference.getDisplayId());
		displayIdText.setText(reference.getDisplayId());
		String subjectString = reference.getSubject();
		// Type 3 hides the type row, though its label is still computed below.
		if (reference.getTypeId() == 3) {
			typeLayout.setVisibility(View.GONE);
		} else {
			typeLayout.setVisibility(View.VISIBLE);
		}
		subjectText.setText(subjectString);
		creationTimeText.setText(AppUtils.formatDate(reference.getCreationTime(), "dd:MM:yyyy HH:mm"));
		int typeId = reference.getTypeId();
		String typeString = "";
		// Only ids 1, 2 and 3 get a label; any other id shows an empty type.
		if (typeId == 1) { //project
			typeString = getString(R.string.project_request);
		} else if (typeId == 2) { //bug
			typeString = getString(R.string.bug_report);
		} else if (typeId == 3) {
			typeString = getString(R.string.ticket_issue);
		}
		typeText.setText(typeString);
		lastActivityText.setText(AppUtils.formatLastActivity(reference.getLastActivity()));
		// Red when the status title equals the localized closed text, ignoring case; any other
		// title is green.
		int statusColor = reference.getStatusTitle().equalsIgnoreCase(getString(R.string.ticket_closed)) ?
				getResources().getColor(R.color.red_error):
					getResources().getColor(R.color.green_100);
		statusText.setText(reference.getStatusTitle());
		statusText.setTextColor(statusColor);
		// A status id of 2 or more hides the reply box; 1 or less keeps it shown.
		if(reference.getStatusId() > 1){
			replyContainer.setVisibility(View.GONE);
		} else {
			replyContainer.setVisibility(View.VISIBLE);
		}
	}

	private void scrollToLastPost() {
		if (posts != null && posts.size() > 0) {
			// Posted so the scroll runs after layout, when the new posts have already added their
			// height.
			scrollView.post(this::scrollDown);
		}
	}

	private void openAttachment(Uri uri) {
		attachmentDescriptor = null;
		try {
			// Read-only mode; on FileNotFoundException the descriptor stays null and no
			// FileDescriptor is taken from it.
			attachmentDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");
		} catch (FileNotFoundException ignored) {

		}
		if (attachmentDescriptor != null)
			attachmentFileDescriptor = attachmentDescriptor.getFileDescriptor();
	}

	private void createPostsAdapter(int ticketId) {
		postsAdapter = new PostAdapter(this, posts, ticketId);
		postsRecycler.setAdapter(postsAdapter);
	}


	public void sendReply() {
		// Failed validation returns early, so the button hidden below is never hidden and only
		// needs re-enabling.
		if (!validateReply()) {
			sendButton.setEnabled(true);
			return;
		}
		sendButton.setVisibility(View.GONE);
		sendProgress.setVisibility(View.VISIBLE);
		String language = AppUtils.getLanguage();
		int ticketIdInt = ticketId;
		String comment = replyInput.getText().toString();
		// attachmentFileDescriptor is null when nothing was picked, so the reply goes out as text
		// only.
		APIController.replySupportTicket(language, ticketIdInt, comment, attachmentFileDescriptor, attachmentName, new retrofit2.Callback() {
			@Override
			public void onFailure(retrofit2.Call call, Throwable throwable) {
				releaseAttachment();
				DialogUtils.showSnackbar(rootView, getString(R.string.error_default));
				sendButton.setEnabled(true);
				sendButton.setVisibility(View.VISIBLE);
				sendProgress.setVisibility(View.GONE);
				AppUtils.flushLogs();
			}

			@Override
			public void onResponse(retrofit2.Call call, retrofit2.Response response) {
				// The request is finished either way, so the descriptor is closed before the
				// result is handled.
				releaseAttachment();
				sendButton.setVisibility(View.VISIBLE);
				sendButton.setEnabled(true);
				sendProgress.setVisibility(View.GONE);
				if (!response.isSuccessful()) {
					ErrorParentModel errorParentModel = null;
					try {
						String errorResponse = response.errorBody().string();
						errorParentModel = new GsonBuilder().create().fromJson(errorResponse, ErrorParentModel.class);
						if (errorParentModel != null) {
							// An error body with code 500 is handled as a reply that still landed:
							// the ticket is fetched again, the input and preview are cleared, and
							// the generic error handler is skipped.
							if (errorParentModel.getResponseCode() == 500) {
								fetchTicketDetails(ticketId);
								replyInput.setText("");
								findViewById(R.id.attachmentLayout).setVisibility(View.GONE);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Every other failure, including an unparsable error body, ends in
					// AppUtils.handleErrorResponse.
					AppUtils.log("onResponse", "errror body " + response.code());
					AppUtils.flushLogs();
					AppUtils.handleErrorResponse(TicketDetailActivity.this, rootView, response.errorBody());
					return;
				}
				final CreateTicketResponse createTicketResponse = (CreateTicketResponse) response.body();
				if (createTicketResponse == null) {
					DialogUtils.showSnackbar(rootView, getString(R.string.error_default));
					AppUtils.log("onResponse", "createTicketResponse is null");
					AppUtils.flushLogs();
				} else if (createTicketResponse.getResponseCode() == 200) {
					// Only the first returned post is appended; notifyItemInserted uses count
					// minus one because addPost has already grown the list.
					final List<PostModel> postModels = createTicketResponse.getTicketReferenceModel().getPost();
					if (postModels != null && postModels.size() > 0) {
						postsAdapter.addPost(postModels.get(0));
						postsAdapter.notifyItemInserted(postsAdapter.getItemCount() - 1);
					}
					replyInput.setText("");
					findViewById(R.id.attachmentLayout).setVisibility(View.GONE);
					scrollToLastPost();
					// Removes the local copy once the reply holds it; a refused delete is ignored.
					if (attachmentPath != null && !attachmentPath.isEmpty()) {
						try {
							File file = new File(attachmentPath);
							file.delete();
						} catch (SecurityException ignored) {

						}
					}
					attachmentPath = "";
					AppUtils.log("onResponse", "createTicketResponse is successful");
					AppUtils.flushLogs();
				}
			}
		});
	}

	/**
	 * Network is checked first, so with no network and an empty reply only the network message
	 * appears.
	 */
	private boolean validateReply() {
		String error = "";
		if (!AppUtils.isNetworkAvailable(this)) {
			error = getString(R.string.network_error);
		} else if (StringUtils.isEmpty(replyInput.getText().toString())) {
			error = getString(R.string.empty_reply);
		}
		if (!StringUtils.isEmpty(error)) {
			DialogUtils.showSnackbar(rootView, error);
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera or gallery results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path;
		if (requestCode == 253) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			// Integer division truncates: 5,242,879 gives 4 and is accepted, while 5,242,880 gives
			// 5 and is rejected by the check below.
			long imageSize = MediaUtils.getFileSize(this, uri) / 1048576;
			if (imageSize < 5) {
				path = MediaUtils.getPath(this, uri);
				// With no usable path, the content is copied into a cache file named after its
				// display name; if the copy fails the error is only logged and path still points
				// at that file.
				if (path == null) {
					String displayFilename = MediaUtils.getFileName(this, uri);
					// keep only the last path segment so the temp file stays inside the cache dir
					final File tempFile = new File(getCacheDir().getAbsoluteFile(), new File(displayFilename).getName());
					try (final InputStream source = getContentResolver().openInputStream(uri)) {
						PreferenceHelper.saveStreamToFile(source, tempFile);
					} catch (IOException ex) {
						Log.e("FC_", "Can't create temp file", ex);
					}
					path = tempFile.getPath();
				}
				// Only JPEG, PNG, GIF and PDF are accepted; the path only gates the attachment,
				// which is then opened from the Uri itself.
				String ext = MediaUtils.getMimeType(uri, this);
				if (ext.equalsIgnoreCase("image/jpeg") || ext.equalsIgnoreCase("image/png") || ext.equalsIgnoreCase("image/gif")) {
					if (path != null && !path.equals("")) {
						final String name = MediaUtils.getFileName(this, uri);
						openAttachment(uri);
						showAttachmentPreview(name);
					}
				} else if (ext.equalsIgnoreCase("application/pdf")) {
					if (path != null && !path.equals("")) {
						final String name = MediaUtils.getFileName(this, uri);
						openAttachment(uri);
						showAttachmentPreview(name);
					}
				} else {
					DialogUtils.showSnackbar(rootView, getString(R.string.invalid_file_format));
				}
			} else {
				DialogUtils.showSnackbar(rootView, getString(R.string.file_size_validation_ticket));
			}
		} else if (requestCode == 254) {
			// Code 254 reads the image the camera wrote to MediaUtils.getCameraImagePath; the
			// bitmap is decoded only to check that the image can be read, and null stops here.
			Uri uri = Uri.fromFile(new File(MediaUtils.getCameraImagePath()));
			if (uri == null) {
				return;
			}
			Bitmap bitmap = null;
			try {
				bitmap = MediaUtils.getBitmap(this, uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				return;
			}
			path = MediaUtils.getPath(this, uri);
			if (path != null && !path.equals("")) {
				final String name = MediaUtils.getFileName(this, uri);
				openAttachment(uri);
				showAttachmentPreview(name);
			}
		}
	}

	/**
	 * Stores the name that sendReply uploads alongside the descriptor, and sets a fresh remove
	 * listener on each preview.
	 */
	private void showAttachmentPreview(String name) {
		attachmentName = name;
		final View attachmentLayout = findViewById(R.id.attachmentLayout);
		((TextView) findViewById(R.id.attachment_name)).setText(name);
		attachmentLayout.setVisibility(View.VISIBLE);
		final ImageView removeButton = findViewById(R.id.remove_button);
		removeButton.setOnClickListener(v -> clearAttachment(attachmentLayout, v));
	}

	public void showAttachmentPicker() {
		final ArrayList<BottomSheetModel> bottomSheetModels = new ArrayList<>();
		bottomSheetModels.add(new BottomSheetModel(getString(R.string.take_photo)));
		bottomSheetModels.add(new BottomSheetModel(getString(R.string.choose_gallery)));
		// The callback receives the chosen label: the first entry starts the camera and the
		// gallery label opens the gallery.
		DialogUtils.showBottomSheet(this, bottomSheetModels, new callbacks.ResultCallback() {
			@Override
			public void onResult(String fileName) {
				if (fileName.equals(bottomSheetModels.get(0).getData())) {
					MediaUtils.openCamera(TicketDetailActivity.this);
				} else if (fileName.equals(getString(R.string.choose_gallery))) {
					MediaUtils.openGallery(TicketDetailActivity.this);
				}
			}
		});
	}
}
