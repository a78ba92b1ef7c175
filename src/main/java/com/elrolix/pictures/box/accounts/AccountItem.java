package com.elrolix.pictures.box.accounts;

import android.support.annotation.Nullable;

import com.elrolix.pictures.box.library.Utils;
import com.elrolix.pictures.box.library.apache.FilenameUtils;

public class AccountItem {
    public String website;
    public String password;
    public String username;
    String url;
    Utils utils;

    public AccountItem(String url,String website, String username, String password) {
        this.website = website;
        this.password = password;
        this.username = username;
        this.url = url;
    }

    /**
     * The key is the file name without folder or extension, so ".../123.json" gives "123". If that
     * throws, a fresh ID is returned instead.
     */
    @Nullable
    public String getKey(){
        try{
            return FilenameUtils.getBaseName(url);
        }catch (Exception e){
            return Utils.getID();
        }
    }
}
