/*
 * Shows a support ticket's posts as a chat-style list, choosing a user or other-party row layout
 * from each post's creator code. Post text is rendered as HTML only when it contains something
 * tag-shaped. Tapping an attachment name goes through downloadFile, which fetches the file over
 * the API with the stored auth token, then writeResponseBodyToDisk. That method saves it under the
 * app's external files directory and opens it in a viewer through a FileProvider URI. The Context
 * must be a TicketDetailActivity, because error snackbars are attached to its parentView.
 */
package com.velnetro.broker.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.TicketDetailActivity;
import com.velnetro.broker.models.PostModel;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketsDetailsAdapter extends RecyclerView.Adapter<TicketsDetailsAdapter.ViewHolder> {

    private Context context;
    private List<PostModel> models;
    private int ticketId;
    /**
     * The same number serves as the RecyclerView view type and as the creator code compared in
     * getItemViewType.
     */
    private int TYPE_USER = 2;
    private int TYPE_ROBOT = 1;
    Pattern HTMLPattern;
    /**
     * Matches a '<' … '>' span that may hold quoted strings containing '>'. For example,
     * "<b>hi</b>" matches, but "a < b" has no closing bracket and does not.
     */
    private final static String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";

    public TicketsDetailsAdapter(Context context, List<PostModel> models, int ticketId) {
        HTMLPattern = Pattern.compile(HTML_TAG_PATTERN);
        this.context = context;
        this.models = models;
        this.ticketId = ticketId;
        // Reverses the caller's list in place, so the caller sees the new order too; addItem later
        // appends to the end of this reversed order.
        Collections.reverse(this.models);
    }

    @Override
    public TicketsDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        if (viewType == TYPE_USER)
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_user, parent, false);
        else
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_friend, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PostModel postModel = models.get(position);

        // find() succeeds on a tag anywhere in the text; getContents() must not be null, since the
        // matcher cannot take null.
        if (HTMLPattern.matcher(postModel.getContents()).find()) {
            holder.tvMessage.setText(Html.fromHtml(postModel.getContents()));
        } else {
            holder.tvMessage.setText(postModel.getContents());
        }

        if (postModel.getAttachment() == null) {
            // The null checks let one holder serve both row layouts, because findViewById gives
            // null for an id a layout lacks.
            if (holder.tvAttachedFileTitle != null) {
                holder.tvAttachedFileTitle.setVisibility(View.GONE);
            }
            if (holder.tvAttachedFile != null) {
                holder.tvAttachedFile.setVisibility(View.GONE);
            }
        } else {
            if (holder.tvAttachedFileTitle != null) {
                holder.tvAttachedFileTitle.setVisibility(View.VISIBLE);
            }
            if (holder.tvAttachedFile != null) {
                holder.tvAttachedFile.setVisibility(View.VISIBLE);
                String attachedFileName = "";
                PostModel.Attachment attachment = postModel.getAttachment();
                if (attachment != null) {
                    attachedFileName = attachment.getFileName();
                }
                holder.tvAttachedFile.setText(attachedFileName);
            }
        }

        // The listener is set on every bind, but the view is GONE when there is no attachment, so
        // clicks only arrive when getAttachment() is non-null.
        if (holder.tvAttachedFile != null) {
            holder.tvAttachedFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the download address from this adapter's ticket id and the
                    // attachment's id.
                    String partialUrl = "https://my.broker.example/api/1.0/support/tickets/" + ticketId + "/files/"
                            + postModel.getAttachment().getId();

                    downloadFile(partialUrl, postModel);
                }
            });
        }
    }

    /**
     * Without a network it only shows a snackbar. Otherwise it shows a loading dialog and sends
     * the language plus the token saved under "auth_token", which falls back to "" when absent.
     * The callback below hides the loading dialog on every outcome.
     */
    private void downloadFile(String partialUrl, final PostModel postModel) {
        if (!FCUtils.isNetworkAvailable(context)) {
            DialogUtils
                    .showSnackBar(((TicketDetailActivity) context).parentView, context.getString(R.string.no_internet));
            return;
        }
        DialogUtils.showLoading(context);
        String currentLanguage = FCUtils.getCurrentLanguage(context);
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        APIController.getAttachedFile(context,
                currentLanguage,
                authToken,
                partialUrl,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed before branching so the loader closes for both error and
                        // success responses.
                        DialogUtils.dismiss();
                        // Non-2xx responses hand the error body to FCUtils for display, and
                        // nothing is written.
                        if (!response.isSuccessful()) {
                            FCUtils.handleErrorBody(context,
                                    ((TicketDetailActivity) context).parentView, response.errorBody());
                            return;
                        }
                        if (response.body() != null) {
                            writeResponseBodyToDisk(response.body(), postModel);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        DialogUtils
                                .showSnackBar(((TicketDetailActivity) context).parentView,
                                        context.getString(R.string.call_fail_error));
                        DialogUtils.dismiss();
                    }
                });
    }

    /**
     * Streams the body to a file named after the attachment, replacing any existing file of that
     * name, then asks the system to open it. I/O errors are only logged, and no file is opened.
     */
    private void writeResponseBodyToDisk(ResponseBody body, PostModel postModel) {
        try {
            File baseDir = new File(String.valueOf(this.context.getExternalFilesDir(null)));
            File outFile = new File(baseDir + File.separator + postModel.getAttachment().getFileName());
            // Skips the write when the resolved path leaves the base directory. For example, a
            // file name of "../x" canonicalises to the parent of baseDir and fails the prefix
            // test.
            if (!outFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read() returns -1 at end of stream, writing
                // only the count actually read.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                Intent i = new Intent(Intent.ACTION_VIEW);
                // A content URI plus the read-grant flag lets the viewer app open a file private
                // to this app; the authority must match a FileProvider the app declares, or
                // getUriForFile throws.
                i.setData(FileProvider.getUriForFile(context, "com.velnetro.broker.velnetro.provider", outFile));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(i);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                // Raised by startActivity when no installed app handles ACTION_VIEW for this file.
                DialogUtils.showSnackBar(((TicketDetailActivity) context).parentView,
                        context.getString(R.string.no_application_found));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Creator code 2 gives the user layout, and every other code gives the other-party layout.
        if (models.size() > 0) {
            int typeServer = models.get(position).getCreator();
            if (typeServer == TYPE_USER)
                return TYPE_USER;
            else return TYPE_ROBOT;
        }
        return TYPE_USER;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder and getItemViewType still read models
        // directly.
        return models != null ? models.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage;
        TextView tvAttachedFileTitle;
        TextView tvAttachedFile;


        private ViewHolder(View itemView) {
            super(itemView);
            this.tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            this.tvAttachedFileTitle = (TextView) itemView.findViewById(R.id.tv_attached_file_title);
            this.tvAttachedFile = (TextView) itemView.findViewById(R.id.tv_attached_file);
        }
    }

    /**
     * Takes the list as given, without the constructor's reversal and without notifying the
     * RecyclerView.
     */
    public void updateList(List<PostModel> models) {
        this.models = models;
    }

    public void addItem(PostModel model) {
        this.models.add(model);
    }
}
