/*
 * Checks Main's share tab: its tab bar fills with two tags from the server, each ViewPager page
 * lists its own articles, and tapping an article starts IBrower with page code 19 and the article
 * id. articles and rows reach into a pager page and unwrap its list adapter. Data arrives
 * asynchronously, so every count is polled with waitUntil before items are read.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.AppTestCase;
import com.bean.ArticleBean;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareFragmentTest extends AppTestCase {

    /** The article list of the share tab's page i. */
    static ListView articles(ViewPager pager, int i) throws Exception {
        CopywritingFragment page = (CopywritingFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // The fragment's view may not exist yet, so the list is looked up only once the page
        // returned has one.
        waitUntil(() -> page.getView() != null);
        return (ListView) page.getView().findViewById(R.id.listView);
    }

    static ListAdapter rows(ListView list) {
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter;
        // counts and items come from the wrapped adapter and leave out those extra rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void shareTabListsTagsAndTheirArticles() throws Exception {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio1)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("热销推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("生活妙招", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        final ListView first = articles(pager, 0);
        waitUntil(() -> rows(first).getCount() == 2);
        assertEquals("新米上市", ((ArticleBean) rows(first).getItem(0)).getTitle());

        // Clicks position 1 with no item view; the started page must carry id w1.
        first.performItemClick(null, 1, 1);
        Intent page = waitForStarted(main);
        assertEquals(IBrower.class.getName(), page.getComponent().getClassName());
        assertEquals(19, page.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("w1", page.getStringExtra("id"));

        tabs.getTabAt(1).select();
        // After the second tab is selected, page 1's own list is awaited; it holds one article.
        final ListView second = articles(pager, 1);
        waitUntil(() -> rows(second).getCount() == 1);
        assertEquals("苹果保鲜小窍门", ((ArticleBean) rows(second).getItem(0)).getTitle());
    }
}
