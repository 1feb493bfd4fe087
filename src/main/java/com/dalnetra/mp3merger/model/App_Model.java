/*
 * Plain holder for one app-list entry made of three strings (listUri, listIcon, listName). The
 * constructor sets all three, and each can be read or replaced through its getter and setter.
 * Util.exitAppLists keeps a list of these.
 */
package com.dalnetra.mp3merger.model;

public class App_Model
{

    String listUri;
    String listIcon;
    String listName;

    public App_Model(String listUri, String listIcon, String listName)
    {
        this.listUri = listUri;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    public String getListUri() {
        return listUri;
    }

    public void setListUri(String listUri) {
        this.listUri = listUri;
    }

    public String getListIcon() {
        return listIcon;
    }

    public void setListIcon(String listIcon) {
        this.listIcon = listIcon;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
