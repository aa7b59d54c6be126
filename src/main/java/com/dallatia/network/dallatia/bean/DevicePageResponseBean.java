/*
 * Reads the device's settings menu as a tree of Sub nodes, each with a title and its own child
 * list.
 */
package com.dallatia.network.dallatia.bean;

import com.dallatia.network.dallatia.util.GsonHelper;

import java.util.List;

/** The device's settings pages: {"menu":[{"title":"Channel","sub":[{"title":"Live"}, ...]}, ...]}. */
public class DevicePageResponseBean {
    private List<Sub> menu;

    public List<Sub> getMenu() {
        return menu;
    }

    // The page names are searched in this text
    @Override
    public String toString() {
        // Serializes the whole tree, so a page title at any depth appears in one string that
        // callers can search.
        return GsonHelper.getGson().toJson(this);
    }

    public static class Sub {
        private String title;
        private List<Sub> sub;

        public String getTitle() {
            return title;
        }

        public List<Sub> getSub() {
            return sub;
        }
    }
}
