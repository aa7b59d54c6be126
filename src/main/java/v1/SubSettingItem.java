package v1;

import com.dallatia.network.dallatia.bean.DevicePageResponseBean;

/** An entry of a remote-setting menu: its heading and the device page it opens. */
public class SubSettingItem {
    private final String title;
    private final DevicePageResponseBean.Sub page;

    public SubSettingItem(String title, DevicePageResponseBean.Sub page) {
        this.title = title;
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public DevicePageResponseBean.Sub getPage() {
        return page;
    }
}
