package com.elrolix.pictures.box.accounts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrolix.pictures.box.R;
import com.elrolix.pictures.box.items.OnlineItem;
import com.elrolix.pictures.box.library.Listeners;
import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.sync.SyncUtils;

import java.util.ArrayList;

/**
 * Holds the same list instance as AccountsActivity, so changes there show up once the adapter is
 * notified.
 */
public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.CustomViewHolder>{
    private ArrayList<AccountItem> AccountsList = new ArrayList<>();
    private Context context;
    Utils utils;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView website;
        TextView username;
        TextView password;
        ImageButton copy;
        ImageButton delete;
        CustomViewHolder(@NonNull View v) {
            super(v);
            this.website = v.findViewById(R.id.website);
            this.username = v.findViewById(R.id.username);
            this.password = v.findViewById(R.id.password);
            this.copy = v.findViewById(R.id.copy);
            this.delete = v.findViewById(R.id.delete);
        }
    }
    public AccountsAdapter(Context context, ArrayList<AccountItem> list) {
        this.context = context;
        utils = new Utils(context);
        this.AccountsList = list;
    }
    @Override
    @NonNull
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.account, parent, false);
        // Full width, height fitted to content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder , int i) {
        // Listeners are rebound on every bind so a recycled holder acts on the item now at this
        // position.
        final AccountItem account = AccountsList.get(i);
        holder.website.setText(account.website);
        holder.username.setText(account.username);
        holder.password.setText(account.password);
        holder.copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each field goes on its own line, prefixed with " : ".
                utils.setClipboard(" : " + account.website + "\n : " + account.username + "\n : " + account.password);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.remove)).setPositiveButton(context.getString(R.string.y), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final ProgressDialog progressDialog = utils.getProgressDialog();
                        progressDialog.show();
                        // The remote file is addressed by the url the item was loaded from, inside
                        // the accounts folder.
                        OnlineItem onlineItem = new OnlineItem(account.url, SyncUtils.Folder.accounts);
                        onlineItem.Delete(context, new Listeners.OnDoneListener() {
                            @Override
                            public void OnDone(Boolean done) {
                                utils.DismissDialog(progressDialog);
                                // The cast requires the context to implement OnDoneListener, as
                                // AccountsActivity does. The row is not removed locally; the whole
                                // list is reloaded.
                                if(context!=null)
                                    ((Listeners.OnDoneListener) context).OnDone(done);
                            }
                        });
                    }
                }).setNegativeButton(context.getString(R.string.n), new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }
    @Override
    public int getItemCount() {
        return AccountsList.size();
    }
}
