package com.dallatia.camviewplus.help;

/** HelpActivity's binding model: the name of the help page, shown as its title. */
public class HelpItemModel {

    public final String webPageString;

    public HelpItemModel(String webPageString) {
        this.webPageString = webPageString;
    }
}
