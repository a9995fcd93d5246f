package app.security.view;

import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The whitelist screen: the entries, the empty state, and one entry removed at a position.
 */
public interface WhitelistView extends BaseView {

    void showList(List<WhitelistInfo> list);

    void showEmpty();

    void removeItemAt(int position);
}
