/*
 * Shows one item full-size in a dialog fragment, as an image or a video, and offers to restore or
 * remove it. newInstance waits for the local item's URI, then packs the path, URI, folder flag and
 * URL into arguments and hands the fragment to a callback. onCreateView rebuilds an Item from
 * those arguments and loads from the URL when the item reports it is online, or from the local
 * item otherwise. Button taps ask for confirmation, then DoEvent shows a progress dialog and
 * passes this fragment, an OnDoneListener, to restore or Delete. OnDone forwards the outcome to
 * the host activity and closes the dialog.
 */
package com.elrolix.pictures.box.viewer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.Item;
import com.elrolix.pictures.box.items.LocalItem;
import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.io.IOException;

public class preview extends DialogFragment implements View.OnClickListener, Listeners.OnDoneListener {
    View view;
    ProgressDialog progressDialog;
    /**
     * Created in onCreateView, so it is null before the view exists.
     */
    @Nullable
    Utils utils;
    /**
     * Stays null when the fragment has no arguments, and onCreateView then returns the bare
     * layout.
     */
    @Nullable
    Item item;

    /**
     * Arguments are built only after the local item's URI is ready, so the fragment reaches the
     * callback asynchronously when a local copy exists.
     */
    public static void newInstance(final Item item, @NonNull final Listeners.OnPreviewGenerated onPreviewGenerated) {
        Listeners.OnUrlGenerated onUrlGenerated = new Listeners.OnUrlGenerated() {
            @Override
            public void OnGenerate(@NonNull Uri uri) {
                preview fragment = new preview();
                Bundle bundle = new Bundle();
                if (item.localItem != null) {
                    // Only the hackers folder is flagged; any other folder comes back as hidden
                    // when onCreateView rebuilds the item.
                    bundle.putBoolean("hacker", item.localItem.getFolder() == SyncUtils.Folder.hackers);
                    bundle.putString("path", item.localItem.getPath());
                    bundle.putString("uri", uri.toString());
                }
                if (item.onlineItem != null) {
                    bundle.putString("url", item.onlineItem.url);
                }
                fragment.setArguments(bundle);
                onPreviewGenerated.OnGenerate(fragment);
            }
        };
        if (item.localItem != null) {
            item.localItem.getUri(true, onUrlGenerated);
        } else {
            // With no local item, Uri.EMPTY only triggers the callback; the URI is stored only
            // when a local item exists.
            onUrlGenerated.OnGenerate(Uri.EMPTY);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // Lets a host activity that implements OnDismissListener learn that the preview has
        // closed.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.preview, container, false);
        utils = new Utils(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            final SyncUtils.Folder folder = bundle.getBoolean("hacker", false) ? SyncUtils.Folder.hackers : SyncUtils.Folder.hidden;
            String path = bundle.getString("path", null);
            String str = bundle.getString("uri", null);
            String url = bundle.getString("url", null);
            OnlineItem onlineItem = url != null ? new OnlineItem(url, folder) : null;
            // A LocalItem is made when either a path or a URI was saved, and the string is parsed
            // only when it is present.
            LocalItem localItem = str != null || path != null ? new LocalItem(getActivity(), path, str != null ? Uri.parse(str) : null, folder) : null;
            item = new Item(getActivity(), localItem, onlineItem);
        }
        if (item == null) return view;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ImageView image = view.findViewById(R.id.preview);
        final FullscreenVideoLayout video = view.findViewById(R.id.VideoView);
        final Boolean isImage = item.isImage();
        // Exactly one of the two views is visible; INVISIBLE rather than GONE keeps the hidden one
        // in the layout.
        video.setVisibility(isImage ? View.INVISIBLE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.INVISIBLE);
        item.online(new Listeners.OnDoneListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void OnDone(Boolean isOnline) {
                final FragmentActivity activity = getActivity();
                // The online check can finish after the fragment has detached, and there is then
                // no activity to load into.
                if (activity == null) return;
                if (isImage) {
                    if (isOnline) {
                        utils.getPicasso()
                                .load(item.onlineItem.url)
                                .placeholder(R.drawable.loading)
                                .into(image);
                    } else {
                        item.localItem.getImage(new Listeners.OnBitmapGenerated() {
                            @Override
                            public void OnGenerate(Bitmap bitmap) {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                } else {
                    video.setActivity(activity);
                    // Sets the source only while the player is idle, so a repeated callback does
                    // not reset a video that is already loaded.
                    if (video.getCurrentState() == FullscreenVideoView.State.IDLE) {
                        if (isOnline) {
                            final Uri uri = Uri.parse(item.onlineItem.url);
                            try {
                                video.setVideoURI(uri);
                            } catch (Exception e) {
                                video.setVisibility(View.GONE);
                            }
                        } else {
                            item.localItem.getUri(true, new Listeners.OnUrlGenerated() {
                                @Override
                                public void OnGenerate(Uri uri) {
                                    try {
                                        video.setVideoURI(uri);
                                    } catch (IOException e) {
                                        video.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.Download).setOnClickListener(this);
        view.findViewById(R.id.remove).setOnClickListener(this);
        // Created now so that DoEvent can show it and OnDone can dismiss it.
        progressDialog = utils.getProgressDialog();

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window background is set to white behind the preview.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return dialog;
    }

    @Override
    public void onClick(@NonNull final View view) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Passes on the id of the tapped button, which DoEvent switches on; the negative
                // button has no listener and only closes the dialog.
                DoEvent(view.getId());
            }
        };
        // The remove button gets its own message, and the download button shares the adapter's
        // long-press message.
        builder.setMessage(getString(view.getId() == R.id.remove ? R.string.remove : R.string.s))
                .setPositiveButton(getString(R.string.y), listener)
                .setNegativeButton(getString(R.string.n), null);
//Creating dialog box
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void DoEvent(int id) {
        // Shown before the call so the user waits for the result; OnDone dismisses it.
        progressDialog.show();
        switch (id) {
            case R.id.Download:
                item.restore(preview.this);
                break;

            case R.id.remove:
                item.Delete(preview.this);
                break;
        }
    }

    @Override
    public void OnDone(Boolean isOnline) {
        // The progress dialog is dismissed first. If the dialog is gone or the fragment has
        // detached, the result is then dropped.
        utils.DismissDialog(progressDialog);
        if (this.getDialog() == null) return;

        if (this.getActivity() == null) return;
        if (!isOnline) {
            utils.makeToast(this.getActivity().getString(R.string.error), Toast.LENGTH_SHORT);
        }
        ((Listeners.OnDoneListener) this.getActivity()).OnDone(isOnline);
        // Dismissing also runs onDismiss, which notifies the activity when it implements
        // OnDismissListener.
        this.getDialog().dismiss();
    }

}
