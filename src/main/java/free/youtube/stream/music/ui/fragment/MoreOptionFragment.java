/*
 * Shows a settings screen under a toolbar with a menu, built from a list of SettingViewItemData
 * entries. onViewCreated creates the list, fills it through initMenu and only then hands it to the
 * SettingView. Any entry therefore has to be added before setAdapter runs.
 */
package free.youtube.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.lib.widget.SettingView;
import free.youtube.lib.widget.entity.SettingData;
import free.youtube.lib.widget.entity.SettingViewItemData;
import free.youtube.lib.widget.item.BasicItemViewH;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsFragment;

import java.util.ArrayList;
import java.util.List;

/** Fragment More Option.
 */
public class MoreOptionFragment extends AbsFragment {

    /**
     * Holder for the entry being built; initMenu replaces it with a new object each time it runs.
     */
    private SettingData mItemData;
    private SettingViewItemData mSettingViewItemData;
    @Bind(R.id.sv_more_option) protected SettingView settingView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;

    /**
     * Entries shown by the settings view, in the order initMenu adds them.
     */
    private List<SettingViewItemData> mSettingList;

    public static MoreOptionFragment newInstance(){
        MoreOptionFragment fragment = new MoreOptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //life cycle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_more_option, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getContentLayout() {
        // Returns the same layout that onCreateView inflates directly.
        return R.layout.view_fragment_more_option;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarMenu(toolbar);
        // The list must exist before initMenu adds to it and be filled before setAdapter receives
        // it.
        mSettingList = new ArrayList<>();
        initMenu();
        settingView.setAdapter(mSettingList);
    }

    /**
     * Builds a single entry for the popup player window size, with an empty subtitle, shown as a
     * BasicItemViewH. The entry is added to mSettingList, which onViewCreated hands to the
     * SettingView.
     */
    private void initMenu() {
        /* Popup player window size */
        mItemData = new SettingData();
        mItemData.setTitle(getString(R.string.setting_poup_player_size));
        mItemData.setSubTitle("");
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(mItemData);
        mSettingViewItemData.setItemView(new BasicItemViewH(getContext()));
        mSettingList.add(mSettingViewItemData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
