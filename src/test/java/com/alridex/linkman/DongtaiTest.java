/*
 * Exercises the 动态 tab under Robolectric. openFeed logs in as the demo user and taps the first
 * bottom-bar tab. openChat continues from there into the 浦东支部 chat and waits for its first page.
 * Results are read from the list adapters and from LinkmanServer, whose post, messageCount and
 * reset calls add to, count or wipe its state. Chat tests start from openChat because the row
 * counts they expect assume the first page has already arrived.
 */
package com.alridex.linkman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.linkman.dongtai.CommunicatViewController;
import com.alridex.linkman.dongtai.CommunicateBottomView;
import com.alridex.linkman.dongtai.CommunicateItemVIew;
import com.alridex.linkman.dongtai.NewsItemWithNoImageView;
import com.alridex.linkman.dongtai.NewsViewController;
import com.alridex.linkman.main.BottomBarView;
import com.alridex.linkman.main.DongtaiItemView;
import com.alridex.linkman.main.DontaiView;
import com.alridex.linkman.main.LinkManMainViewController;
import com.alridex.linkman.user.Message;
import com.alridex.linkman.user.News;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The 动态 feed, group chat and news.
 */
public class DongtaiTest extends AppTest {

	private LinkManMainViewController openFeed() {
		logInAsDemoUser();
		click(find(top().getView().getView(), BottomBarView.class).getClickText0());
		return waitForTop(LinkManMainViewController.class);
	}

	private CommunicatViewController openChat() {
		LinkManMainViewController feed = openFeed();
		// The row is picked by its shown name. The server-side calls use group 1 for this chat,
		// since messages posted to group 1 appear in it.
		clickRow(find(feed.getView(), DontaiView.class).getListView(), "浦东支部");
		CommunicatViewController chat = waitForTop(CommunicatViewController.class);
		// 11 rows is one leading empty slot (getItem(0) is null) plus the server's latest page of
		// ten messages.
		waitUntil(() -> rows(chat) == 11);
		return chat;
	}

	private static int rows(CommunicatViewController chat) {
		return chat.getView().getPullRefreshListView().getAdapter().getCount();
	}

	@Test
	public void feedListsGroupsAndOpensNews() {
		LinkManMainViewController feed = openFeed();
		String shown = screen();
		assertTrue(shown.contains("新闻动态"));
		assertTrue(shown.contains("小组动态"));
		assertTrue(shown.contains("浦东支部|浦东新区会员的交流小组"));
		assertTrue(shown.contains("法律顾问组|为会员提供法律咨询"));
		click(find(feed.getView(), DongtaiItemView.class));
		waitForTop(NewsViewController.class);
		assertTrue(screen().contains("要闻通知"));
	}

	@Test
	public void chatShowsSendsAndPolls() {
		CommunicatViewController chat = openChat();
		ListView list = chat.getView().getPullRefreshListView();
		assertTrue(screen().contains("动态通知"));
		assertNotNull(find(list, "欢迎！"));
		// demo_user's own messages sit on the right, the others' on the left.
		View own = (View) find(list, "欢迎！").getParent();
		View other = (View) find(list, "我会带家属参加。").getParent();
		assertTrue(((CommunicateItemVIew) own).getChildAt(1).getLeft() > own.getWidth() / 2);
		assertTrue(((CommunicateItemVIew) other).getChildAt(1).getLeft() < other.getWidth() / 2);

		CommunicateBottomView bottom = chat.getView().getCommunicateBottomView();
		bottom.getEditText().setText("周末见");
		click(bottom.getSendButton());
		// The count stays 11 while the new text appears. After a send the list still holds only
		// the latest ten messages, with the new one last at index 10.
		waitUntil(() -> rows(chat) == 11 && find(list, "周末见") != null);
		assertEquals("周末见", ((com.alridex.linkman.user.Message) list.getAdapter().getItem(10)).getContent());

		server.post("王芳", 1, "我也到了");
		// After 3000 ms of idle time the posted message is fetched with no user action and
		// appended as row 12. Index 0 is still the empty slot.
		idleFor(3000);
		waitUntil(() -> rows(chat) == 12);
		assertEquals("我也到了", ((com.alridex.linkman.user.Message) list.getAdapter().getItem(11)).getContent());
		assertNull(list.getAdapter().getItem(0));
	}

	@Test
	public void pollBeforeFullListKeepsItsMessages() {
		CommunicatViewController chat = new CommunicatViewController(activity, 1, null);
		Result polled = new Result(true, new Gson().fromJson("[{messageid: 20, content: '我也到了'}]", Message[].class));
		chat.onRecvResult(polled, null, new IResultToken() {
			public String getType() {
				return "updatemessage";
			}

			public Result getResult() {
				return polled;
			}
		}, null);
		// 2 rows are the leading slot plus the one polled message, so a poll reply that arrives
		// before the full list is not lost.
		assertEquals(2, rows(chat));
		assertEquals("我也到了", ((Message) chat.getView().getPullRefreshListView().getAdapter().getItem(1)).getContent());
	}

	@Test
	public void emptyMessageIsNotSent() {
		CommunicatViewController chat = openChat();
		CommunicateBottomView bottom = chat.getView().getCommunicateBottomView();
		bottom.getEditText().setText("   ");
		click(bottom.getSendButton());
		// A message of only spaces is stopped in the app with this toast. The group's count of 14
		// shows that nothing reached the server either.
		assertEquals("发送消息不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(14, server.messageCount(1));
	}

	@Test
	public void topOfChatLoadsHistory() {
		CommunicatViewController chat = openChat();
		ListView list = chat.getView().getPullRefreshListView();
		// Selecting row 0 and then reporting the list idle there is what asks for older messages.
		list.setSelection(0);
		idleFor(100);
		assertEquals(0, list.getFirstVisiblePosition());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 15 rows are the slot plus all 14 of the group's messages: the four older than the first
		// page come back. The oldest lands at index 1 and the newest at index 14.
		waitUntil(() -> rows(chat) == 15);
		assertNull(list.getAdapter().getItem(0));
		assertEquals("大家好，本周六上午九点在会议室开会。",
				((com.alridex.linkman.user.Message) list.getAdapter().getItem(1)).getContent());
		assertEquals("欢迎！", ((com.alridex.linkman.user.Message) list.getAdapter().getItem(14)).getContent());
	}

	@Test
	public void backStopsPollingAndHidesKeyboard() {
		CommunicatViewController chat = openChat();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		CommunicateBottomView bottom = chat.getView().getCommunicateBottomView();
		bottom.getEditText().requestFocus();
		imm.showSoftInput(bottom.getEditText(), 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		click(chat.getNavigationBar().getPreviousBackView());
		assertTrue(top() instanceof LinkManMainViewController);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// The poll already scheduled still runs once; none follows it.
		idleFor(3000);
		settle();
		// This is posted after that last poll has run, so only a continuing poll could fetch it.
		// The count holding at 11 shows that none does.
		server.post("王芳", 1, "还有人在吗");
		idleFor(9000);
		settle();
		assertEquals(11, rows(chat));
	}

	@Test
	public void newsPagesAndCards() {
		click(find(openFeed().getView(), DongtaiItemView.class));
		NewsViewController news = waitForTop(NewsViewController.class);
		ListView list = find(news.getView(), ListView.class);
		// 6 rows are one leading row plus the first five news items, newest first.
		waitUntil(() -> list.getCount() == 6);
		assertTrue(screen().contains("第12期会员通讯：社区服务与学习活动"));
		assertTrue(screen().contains("12月13日"));
		String content = ((com.alridex.linkman.user.News) list.getAdapter().getItem(1)).getContent();
		// A card shows the first 50 characters of the content followed by ..., so it is found by
		// that text.
		assertNotNull(find(list, content.substring(0, 50) + "..."));

		// The thumbnail card for news 10, the third.
		list.setSelection(3);
		idleFor(100);
		View card = find(list, "第10期会员通讯：社区服务与学习活动");
		// News 10 carries a thumbnail, so its card is the image variant. The title's grandparent
		// is the card, its child 0 is the text block and its child 1 is the picture.
		assertEquals("NewsItemWithImageView", ((View) card.getParent().getParent()).getClass().getSimpleName());
		ImageView thumb = (ImageView) ((android.view.ViewGroup) card.getParent().getParent()).getChildAt(1);
		waitUntil(() -> thumb.getDrawable() != null);
		assertEquals(server.getBase() + "image/news10.png", thumb.getTag());

		click(((android.view.ViewGroup) card.getParent().getParent()).getChildAt(0));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.getBase() + "news/10", open.getDataString());

		for (int page = 2; page <= 3; page++) {
			scrollToBottom(list);
			// Resting at the bottom again before the page arrives asks for it no second time.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// 11 rows are the leading row plus 10 news items, and 13 rows are the leading row plus
			// all 12, so the third page holds only two.
			int rows = page == 2 ? 11 : 13;
			waitUntil(() -> list.getCount() == rows);
		}
		assertEquals("第1期会员通讯：社区服务与学习活动", ((com.alridex.linkman.user.News) list.getAdapter().getItem(12)).getTitle());
		scrollToBottom(list);
		idleFor(100);
		settle();
		assertEquals(13, list.getCount());
	}

	@Test
	public void newsCardWithoutAddressOpensNothing() {
		NewsItemWithNoImageView card = new NewsItemWithNoImageView(activity);
		card.setNewsInformation(new Gson().fromJson("{title: '通知', content: '周六开会', publishedat: '0', url: ' '}", News.class));
		card.getChildAt(0).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedNewsReplyToasts() throws Exception {
		LinkManMainViewController feed = openFeed();
		// reset drops the login session along with the rest of the server's state. The news
		// request is then refused as not logged in, and the app shows its failure toast.
		server.reset();
		click(find(feed.getView(), DongtaiItemView.class));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Get news fail", ShadowToast.getTextOfLatestToast());
	}

	private static void scrollToBottom(ListView list) {
		// Selects the last row, checks that it really is visible, then reports the list idle,
		// which is what asks for the next page.
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
