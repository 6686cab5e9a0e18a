/*
 * Moves page lifecycle calls when the menu pager settles on a new page: the page at the old
 * currentPage gets onHide, the new one gets onShow, and only then is currentPage updated. Reaching
 * a GaltaLixPage marks the smart launch guide as seen, so message 512 in MenuPanel stops peeking
 * toward it.
 */
package app.tortemex.menu;

import com.briviren.lib.common.viewpager.ViewPager;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;
import app.galtalix.GaltaLixPage;

public class PageChangeListener extends ViewPager.PageSelectedListener {
    public final MenuPanel menu;

    public PageChangeListener(MenuPanel menu){

        this.menu=menu;
    }

    @Override
    public void onPageChosen(int destPage) {
        int srcPage=menu.currentPage;
        BaseWindow srcWin=(menu.pagerAdapter == null ? null : menu.pagerAdapter.getItem(srcPage));
        // Ends a running guide peek so its fake drag does not carry on into the newly chosen page.
        if(menu.pager.isFakeDragging()){
            try {
                menu.pager.endFakeDrag();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(srcWin != null) {
            srcWin.onHide();
        }
        BaseWindow destWin=(menu.pagerAdapter == null ? null : menu.pagerAdapter.getItem(destPage));
        if(destWin instanceof GaltaLixPage && (!PrefsStore.getBooleanPref("smart_launch_guide_showed",
                false))){
            AppSettings.putBooleanSetting("smart_launch_guide_showed",true);
        }
        if(destWin != null) {
            destWin.onShow();
        }
        menu.currentPage = destPage;
    }
}
