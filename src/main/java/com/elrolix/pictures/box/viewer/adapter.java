/*
 * Binds a list of Item objects to a RecyclerView grid of thumbnails for the Viewer activity. Each
 * bind first shows a loading drawable, then asks the item whether it is online. Online items are
 * loaded through Picasso with a width-scaling transformation, and local ones are drawn from a
 * temporary file through Glide or from a video thumbnail. A tap builds a preview fragment and adds
 * it to the activity's fragment manager, and a long press asks before calling restore on the item.
 * Each holder remembers the item it was last bound to, so late callbacks can skip a holder that
 * was reused for another row.
 */
package com.elrolix.pictures.box.viewer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.Item;
import com.elrolix.pictures.box.items.LocalItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.CryptUtils;
import com.elrolix.pictures.box.sync.SyncUtils;
import com.snatik.storage.Storage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;

public class adapter extends RecyclerView.Adapter<adapter.ViewHolder> {
    private Viewer context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so removing an item when its video thumbnail fails also
     * changes the caller's list.
     */
    private List<Item> hiddenFiles;
    private Utils utils;

    public adapter(Viewer context, List<Item> hiddenFiles) {
        this.hiddenFiles = hiddenFiles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Supplies the shared Picasso instance and the local storage path used when online images
        // are saved.
        utils = new Utils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // would add the view twice.
        View view = mInflater.inflate(R.layout.item, parent, false);
        return new ViewHolder(view);
    }


    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Item item = hiddenFiles.get(position);
        // Recorded so the asynchronous loaders below can check whether this holder still shows the
        // same item when they finish.
        holder.item = item;
        try {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the position at click time rather than capturing the bind
                        // position, so rows shifted by a removal open their current item. With no
                        // valid position, get throws and the catch drops the click.
                        preview.newInstance(hiddenFiles.get(holder.getAdapterPosition()), new Listeners.OnPreviewGenerated() {
                            @Override
                            public void OnGenerate(preview fragment) {
                                final FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().
                                        beginTransaction();
                                fragmentTransaction.add(fragment, null);
                                // Allows the commit even after the activity has saved its state,
                                // where a plain commit would throw.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        });
                    } catch (Exception ignore) {

                    }
                }
            });

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    //noinspection CodeBlock2Expr
                    builder.setMessage(context.getString(R.string.s))
                            .setPositiveButton(context.getString(R.string.y), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Restores with the activity as context; the dialog closes on
                                    // its own after either button.
                                    item.restore(context);
                                }
                            })
                            .setNegativeButton(context.getString(R.string.n), new DialogInterface.OnClickListener() {
                                public void onClick(@NonNull DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
//Creating dialog box
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Consumed, so the release that ends the long press does not also tap.
                    return true;
                }
            });

            // Resets a recycled holder so it does not keep showing the previous item's picture
            // while the online check runs.
            holder.imageView.setImageResource(R.drawable.loading);
            item.online(new Listeners.OnDoneListener() {
                @Override
                public void OnDone(Boolean isOnline) {
                    if (isOnline) {
                        // Picasso calls this only after it has put the image into the view, so the
                        // drawable read below is the loaded, transformed bitmap.
                        Callback callback = new Callback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // isImage may throw, and in that case the video badge is
                                    // hidden.
                                    holder.videoIcon.setVisibility(item.isImage() ? View.GONE : View.VISIBLE);
                                } catch (Exception e) {
                                    holder.videoIcon.setVisibility(View.GONE);
                                }
                                // Only items in the hidden folder are also kept locally. Images
                                // reuse the bitmap already on screen, and videos start a
                                // DownloadVideo task on the shared thread pool.
                                if ((item.onlineItem != null) && (item.onlineItem.folder == SyncUtils.Folder.hidden)) {
                                    holder.videoIcon.setVisibility(item.isImage() ? View.GONE : View.VISIBLE);

                                    if (item.isImage()) {
                                        // The file name is the online key, placed directly under
                                        // the local path from Utils.
                                        final String localPath = utils.getLocalPath() + File.separator + item.onlineItem.getKey();
                                        // The cast relies on Picasso having set a BitmapDrawable.
                                        // The bitmap is the scaled one, 400 pixels wide, not the
                                        // full-size original.
                                        final Bitmap bitmap = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                                        new CryptUtils(context).CryptBitmap(bitmap, localPath, true, new Listeners.EncryptMoveListener() {
                                            @Override
                                            public void OnMove(Boolean b, File file, boolean crypt) {
                                                // Points the item at the written copy, with the same
                                                // folder as its online entry.
                                                item.localItem = new LocalItem(context, localPath, null, item.onlineItem.folder);
                                            }
                                        });
                                    } else {
                                        new Item.DownloadVideo(context, null, item, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        };
                        // Videos load the loading drawable through Picasso only so the callback
                        // fires and the video download above is started.
                        if (item.onlineItem != null) {
                            if (item.onlineItem.isImage()) {
                                utils.getPicasso().load(item.onlineItem.url).placeholder(R.drawable.loading).transform(cropPosterTransformation).into(holder.imageView, callback);
                            } else {
                                utils.getPicasso().load(R.drawable.loading).transform(cropPosterTransformation).into(holder.imageView, callback);
                            }
                        }
                    } else {
                        // With neither an online answer nor a local item, the loading drawable
                        // stays.
                        if (item.localItem != null) {
                            holder.videoIcon.setVisibility(item.isImage() ? View.GONE : View.VISIBLE);
                            if (item.isImage()) {
                                item.localItem.getTempFile(new Listeners.EncryptMoveListener() {
                                    @Override
                                    public void OnMove(Boolean b, File file, boolean crypt) {
                                        // A recycled holder now shows another item.
                                        if (holder.item != item) return;
                                        // Glide resizes to 200 by 200; the load is skipped if the
                                        // holder was rebound while the temp file was being made.
                                        Glide.with(context).load(file).placeholder(R.drawable.loading).apply(new RequestOptions().override(200, 200)).into(holder.imageView);
                                    }
                                });
                            } else {
                                item.localItem.getVideoThumbnail(new Listeners.OnBitmapGenerated() {
                                    @Override
                                    public void OnGenerate(@Nullable final Bitmap bitmap) {
                                        // The thumbnail callback may come from a worker thread, so
                                        // view changes are posted to the UI thread.
                                        if (context != null) {
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (bitmap != null) {
                                                        // A recycled holder now shows another item.
                                                        if (holder.item == item) holder.imageView.setImageBitmap(bitmap);
                                                    } else {
                                                        // When no thumbnail can be produced, the local file
                                                        // is deleted, the item leaves the list and the whole
                                                        // list is rebound.
                                                        final String path = item.localItem.getPath();
                                                        if (path != null) {
                                                            Storage storage = new Storage(context);
                                                            storage.deleteFile(path);
                                                            hiddenFiles.remove(item);
                                                            // A full rebind is used because only the item, not
                                                            // its position, is known here.
                                                            notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If setting up the bind throws, an error image scaled with the same transformation is
            // shown instead.
            utils.getPicasso().load(R.mipmap.error).placeholder(R.drawable.loading).transform(cropPosterTransformation).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return hiddenFiles.size();
    }

    /**
     * Caches the thumbnail and video badge views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView videoIcon;
        // The item bound last, so late loading callbacks can tell a recycled holder.
        Item item;



        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            videoIcon = itemView.findViewById(R.id.videoIcon);
        }
    }

    /**
     * Scales every Picasso image to 400 pixels wide while keeping its aspect ratio. For example,
     * an 800 by 600 source gives a ratio of 0.75 and a result of 400 by 300.
     */
    private Transformation cropPosterTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = 400;
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // createScaledBitmap can return the source itself when the size already matches, and
            // recycling it then would break the returned bitmap.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        // Picasso caches transformed results under this key, so it must change whenever the output
        // of transform changes.
        @Override
        public String key() {
            //noinspection SpellCheckingInspection
            return "cropPosterTransformation300";
        }
    };
}
