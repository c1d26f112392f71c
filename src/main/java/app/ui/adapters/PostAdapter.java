/*
 * Shows the posts of one support ticket in a RecyclerView and downloads a post's attachment when
 * it is tapped. The constructor reverses the caller's list in place. Each post is then bound with
 * its text, which is rendered as HTML only when it contains a tag or character entity, its
 * creation time and, if present, an attachment row. Posts whose creator value is 2 get the staff
 * layout and all others get the client layout, chosen through getItemViewType and
 * onCreateViewHolder. Tapping an attachment downloads it, writes it under the app's external files
 * directory and asks the system to open it through a FileProvider URI.
 */
package app.ui.adapters;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.internal.http2.StreamResetException;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.PostModel;
import com.velnetro.broker.ui.activities.TicketDetailActivity;
import com.velnetro.broker.ui.views.AttachmentView;
import com.velnetro.broker.utils.AccountFormatter;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class PostAdapter extends RecyclerView.Adapter {

    class PostViewHolder extends RecyclerView.ViewHolder {
        AttachmentView attachmentView;
        TextView contentView;
        TextView dateView;
        ImageView imageView;

        private PostViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(R.id.contentView);
            this.attachmentView = view.findViewById(R.id.attachmentView);
            this.imageView = view.findViewById(R.id.imageView);
            this.dateView = view.findViewById(R.id.dateView);
        }
    }

    private final Context context;
    private final List posts;
    /**
     * Matches a numeric character entity such as "&#39;" or "&#x27;", or any tag such as "<b>" or
     * "<a href='x'>"; quoted attribute values may contain ">".
     */
    Pattern linkPattern;
    private final int ticketId;
    private Html.TagHandler tagHandler = new Html.TagHandler() {
        @Override // android.text.Html.TagHandler
        public void handleTag(boolean opening, String str, Editable editable, XMLReader xmlReader) {
            new StringBuilder("tag: ").append(str);
        }
    };
    /**
     * Values returned by getItemViewType and read back by onCreateViewHolder.
     */
    private final int VIEW_TYPE_CLIENT = 1;
    private final int VIEW_TYPE_STAFF = 2;

    public PostAdapter(Context context, List list, int i) {
        this.context = context;
        this.posts = list;
        this.ticketId = i;
        this.linkPattern = Pattern.compile("&#[xX]?[0-9A-Fa-f]*;|<(\"[^\"]*\"|'[^']*'|[^'\">])*>");
        // Reverses the caller's own list, so the caller sees the new order too, and later addPost
        // calls append after the reversed items.
        Collections.reverse(list);
    }

    /**
     * With no network, shows a snackbar and sends no request. Otherwise it shows a progress
     * dialog, which both callbacks dismiss, and passes the response to saveAndOpenFile only when
     * the status is successful. The snackbar paths cast the context to TicketDetailActivity, so
     * the adapter must be created with that activity.
     */
    private void fetchAttachment(String str, final PostModel postModel) {
        if (!AppUtils.isNetworkAvailable(this.context)) {
            DialogUtils.showSnackbar(((TicketDetailActivity) this.context).rootView, this.context.getString(R.string.no_internet_connection));
        } else {
            DialogUtils.showDefaultProgress(this.context);
            APIController.download(str, new Callback() {
                private void showError(Response response) {
                    AppUtils.showResponseError(PostAdapter.this.context, ((TicketDetailActivity) PostAdapter.this.context).rootView, response.body());
                }

                @Override // okhttp3.Callback
                public void onFailure(Call call, IOException iOException) {
                    DialogUtils.showSnackbar(((TicketDetailActivity) PostAdapter.this.context).rootView, PostAdapter.this.context.getString(R.string.connection_error));
                    DialogUtils.dismissAllDialogs();
                }

                @Override // okhttp3.Callback
                public void onResponse(Call call, Response response) {
                    DialogUtils.dismissAllDialogs();
                    if (response.isSuccessful()) {
                        PostAdapter.this.saveAndOpenFile(response, postModel);
                        return;
                    }
                    // The error is posted to the main looper so the snackbar is shown from the UI
                    // thread rather than the callback's thread.
                    new Handler(Looper.getMainLooper()).post(() -> showError(response));
                }
            });
        }
    }

    /**
     * Returns without writing when the response has no network part, as with a response served
     * only from cache.
     */
    private void saveAndOpenFile(Response response, PostModel postModel) {
        if (response.networkResponse() == null) {
            return;
        }
        ResponseBody body = response.body();
        // Expected size in bytes. OkHttp reports -1 when the size is unknown, and in that case any
        // stream reset below is rethrown.
        long contentLength = response.networkResponse().body().contentLength();
        try {
            File baseDir = new File(String.valueOf(this.context.getExternalFilesDir(null)));
            File file = new File(baseDir + File.separator + postModel.getAttachment().getFileName());
            // A file name such as "../x" resolves outside the base directory, and the method then
            // returns without writing anything. The added separator also keeps a sibling directory
            // whose name starts with the base name from passing.
            if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                // Bytes written so far, compared with contentLength when the stream is reset.
                long downloaded = 0;
                while (true) {
                    int read;
                    try {
                        read = inputStream.read(buffer);
                    } catch (StreamResetException e) {
                        // a stream reset after the whole body has arrived counts as the end of the file
                        if (contentLength != downloaded) {
                            // For example, with contentLength 10000, a reset after 10000 bytes
                            // ends the loop normally. A reset after 8192 bytes is rethrown, caught
                            // below and printed, and leaves a partial file that is not opened.
                            throw e;
                        }
                        read = -1;
                    }
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    downloaded += read;
                }
                // The viewer is started only after the loop ends, so an exception during the copy
                // skips opening the file.
                outputStream.flush();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The authority string must match a FileProvider declared for the app that covers
                // this directory, or getUriForFile throws.
                intent.setData(FileProvider.getUriForFile(this.context, "com.velnetro.broker.velnetro.provider", file));
                intent.addFlags(1);
                this.context.startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException unused) {
                DialogUtils.showSnackbar(((TicketDetailActivity) this.context).rootView, this.context.getString(R.string.error_attachment_application));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Appends to the shared list without notifying the RecyclerView; the caller has to signal the
     * insert, for example with notifyItemInserted at the last position.
     */
    public void addPost(PostModel postModel) {
        this.posts.add(postModel);
    }

    public void bindPost(final PostViewHolder postViewHolder, int i) {
        PostModel postModel = (PostModel) this.posts.get(i);
        String contents = postModel.getContents();
        // Only text that contains a tag or entity goes through the HTML parser; other text is
        // shown exactly as stored.
        if (this.linkPattern.matcher(contents).find()) {
            postViewHolder.contentView.setText(HtmlCompat.fromHtml(contents, 20));
        } else {
            postViewHolder.contentView.setText(contents);
        }
        long creationTime = postModel.getCreationTime();
        postViewHolder.dateView.setText(AppUtils.formatTimestamp(creationTime, "dd.MM.yyyy HH:mm"));
        // The date's width is known only after layout, so this listener waits for the first global
        // layout and removes itself, so it runs once per bind. It then sets the content's minimum
        // width to the date width plus spacing_medium. For example, a 120 px date with 16 px
        // spacing makes the content at least 136 px wide.
        postViewHolder.dateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                postViewHolder.dateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int dimensionPixelSize = postViewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_medium);
                PostViewHolder viewHolder = postViewHolder;
                // Posted to the content view so the width change is applied after the layout pass
                // that triggered the listener.
                viewHolder.contentView.post(() -> viewHolder.contentView.setMinWidth(viewHolder.dateView.getWidth() + dimensionPixelSize));
            }
        });
        postViewHolder.dateView.getMeasuredHeight();
        AttachmentView attachmentView = postViewHolder.attachmentView;
        if (attachmentView != null) {
            // A holder reused from a post that had an attachment gets the row hidden here when
            // this post has none.
            if (postModel.getAttachment() == null) {
                attachmentView.setVisibility(View.GONE);
            } else {
                attachmentView.setVisibility(View.VISIBLE);
                PostModel.Attachment attachment = postModel.getAttachment();
                attachmentView.setText(attachment != null ? attachment.getFileName() : "");
                // A missing attachment counts as size 0; the formatted size becomes the attachment
                // row's description.
                int fileSize = attachment != null ? attachment.getFileSize() : 0;
                attachmentView.setDescription(AccountFormatter.INSTANCE.formatFileSize(fileSize));
            }
            if (attachmentView.getVisibility() != View.GONE) {
                attachmentView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // For example, ticket 15 and attachment id 7 give apiUrl followed by
                        // "support/tickets/15/files/7".
                        String attachmentUrl = ApiConfig.apiUrl + "support/tickets/" + PostAdapter.this.ticketId + "/files/" + postModel.getAttachment().getId();
                        PostAdapter postAdapter = PostAdapter.this;
                        postAdapter.fetchAttachment(attachmentUrl, postModel);
                    }
                });
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than the staff value, including the client value, gets the client
        // layout.
        return new PostViewHolder(i == this.VIEW_TYPE_STAFF ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_staff_post, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List list = this.posts;
        // Returns 0 for a null list.
        return list != null ? list.size() : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        if (!this.posts.isEmpty()) {
            // Posts whose getCreator() returns 2 get the staff value; every other creator value
            // gets the client value.
            return ((PostModel) this.posts.get(i)).getCreator() == 2 ? this.VIEW_TYPE_STAFF : this.VIEW_TYPE_CLIENT;
        }
        return this.VIEW_TYPE_STAFF;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindPost((PostViewHolder) holder, i);
    }
}
