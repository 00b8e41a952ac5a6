/*
 * Drives navigation through the real app started by AppTest. The bottom tabs switch screens and
 * highlight their own tab, and both the back button and the back key pop the top controller. Two
 * framework classes are also tested on their own: ListViewController for keeping or dropping its
 * list view as views are attached and for case-insensitive enum lookup, and
 * NavigationControllerAgent for forwarding to its parent's navigation stack.
 */
package com.alridex.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alridex.framework.controller.ListViewController;
import com.alridex.framework.controller.NavigationControllerAgent;
import com.alridex.framework.controller.ViewController;
import com.alridex.framework.view.FrameLayoutViewImpl;
import com.alridex.framework.view.IListView;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.linkman.AppTest;
import com.alridex.linkman.R;
import com.alridex.linkman.main.BottomBarView;
import com.alridex.linkman.main.LinkManMainViewController;
import com.alridex.linkman.renmai.GroupUserLIstViewController;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.setting.MainSettingViewController;
import com.alridex.linkman.setting.ModifyPasswordViewController;

import org.junit.Test;

/**
 * Navigation: tabs, back, ListViewController and NavigationControllerAgent.
 */
public class NavigationTest extends AppTest {

	/**
	 * The bar is looked for only under the top controller's view, and only among shown views, so
	 * the result is null when the bar is not visible there.
	 */
	private BottomBarView tabs() {
		return find(top().getView().getView(), BottomBarView.class);
	}

	/**
	 * Checks that tab index is selected, with white text and an icon built from the given
	 * resource. Only one other tab is checked for grey: tab 1 when index is 0, and tab 0
	 * otherwise.
	 */
	private void assertTab(int index, int icon) {
		BottomBarView bar = tabs();
		// The arrays pick the text and the image of the given index among the three tabs.
		assertEquals(0xffffffff, new android.widget.TextView[] { bar.getText0(), bar.getText1(), bar.getText2() }[index]
				.getCurrentTextColor());
		assertEquals(icon, shadowOf(new android.widget.ImageView[] { bar.getImage0(), bar.getImage1(), bar.getImage2() }[index]
				.getBackground()).getCreatedFromResId());
		assertEquals(0xff999999, (index == 0 ? bar.getText1() : bar.getText0()).getCurrentTextColor());
	}

	@Test
	public void tabsOpenTheirScreens() {
		logInAsDemoUser();
		assertTab(1, R.drawable.renmai_icon_high);
		assertTrue(tabs().getText1().getTextSize() > 0);
		// The tabs are reached through different click targets, a label's click area or the icon
		// itself, so each kind of target gets exercised.
		click(tabs().getClickText0());
		waitForTop(LinkManMainViewController.class);
		assertTab(0, R.drawable.dongtai_icon_high);
		click(tabs().getImage2());
		waitForTop(MainSettingViewController.class);
		assertTab(2, R.drawable.setting_icon_high);
		assertTrue(screen().contains("个人设置"));
		click(tabs().getClickText1());
		waitForTop(MainRenmaiVIewController.class);
		assertTab(1, R.drawable.renmai_icon_high);
		assertTrue(screen().contains("我的人脉"));
	}

	@Test
	public void backButtonAndBackKeyCloseTheTopScreen() {
		MainRenmaiVIewController renmai = logInAsDemoUser();
		// 我的人脉 has no back button: its bar enables none.
		assertNull(renmai.getNavigationBar().getPreviousBackView());
		// Opening a group pushes its member list on top of 我的人脉.
		clickRow(renmai.getView().getRenmaiView().getlistviewInit(), "浦东支部");
		GroupUserLIstViewController members = waitForTop(GroupUserLIstViewController.class);
		assertTrue(screen().contains("返回"));
		// The back button pops the member list, so the screen below is shown again and the popped
		// one is hidden.
		click(members.getNavigationBar().getPreviousBackView());
		assertSame(renmai, top());
		assertTrue(renmai.getView().isShown());
		assertFalse(members.getView().isShown());

		click(tabs().getClickText2());
		click(waitForTop(MainSettingViewController.class).getView().getSettingView()
				.getmodifyPasswordButton());
		ModifyPasswordViewController password = waitForTop(ModifyPasswordViewController.class);
		// The soft keyboard is shown first, so that the test can then check that leaving the
		// screen hides it.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		password.getView().initPasswordView.requestFocus();
		imm.showSoftInput(password.getView().initPasswordView, 0);
		int count = nav.getCount();
		// One back key closes the password screen: the stack shrinks by one, the keyboard goes
		// away and the activity keeps running.
		pressBack();
		assertTrue(top() instanceof MainSettingViewController);
		assertEquals(count - 1, nav.getCount());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertFalse(activity.isFinishing());
	}

	/**
	 * An enum for the getType lookup test; its names are matched without regard to case.
	 */
	enum Shape {
		GRID, LIST
	}

	/**
	 * A minimal view that is also an IListView, so attachView can record it as the list view.
	 * onLayout is left empty because the test never lays it out.
	 */
	static class ListScreen extends ViewGroupViewImpl implements IListView {
		ListScreen(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
		}
	}

	/**
	 * Exposes the protected listView field and getType to the test.
	 */
	static class ShapeListController extends ListViewController {
		ShapeListController(Context context) {
			super(context);
		}

		IListView listView() {
			return listView;
		}

		Shape shape(String name) {
			return getType(Shape.class, name);
		}
	}

	@Test
	public void listViewControllerFollowsItsView() {
		ShapeListController controller = new ShapeListController(activity);
		ListScreen list = new ListScreen(activity);
		controller.attachView((IListView) list);
		assertSame(list, controller.listView());
		// Attaching a view that is not an IListView clears the remembered list view.
		controller.attachView(new FrameLayoutViewImpl(activity));
		assertNull(controller.listView());
		controller.attachView((IListView) list);
		// detachView clears both the list view and the view.
		controller.detachView();
		assertNull(controller.listView());
		assertNull(controller.getView());
		// getType matches enum names without regard to case and returns null when nothing matches.
		assertEquals(Shape.GRID, controller.shape("grid"));
		assertEquals(Shape.LIST, controller.shape("List"));
		assertNull(controller.shape("table"));
	}

	@Test
	public void agentActsOnItsParentsStack() {
		// The parent is the app's current top controller, the login screen AppTest leaves on top,
		// and it is the only controller on the stack.
		ViewController parent = top();
		NavigationControllerAgent agent = new NavigationControllerAgent(activity, parent);
		ViewController<FrameLayoutViewImpl> child = plainScreen();
		// The child gets the agent as its navigation controller, so the child's pushes and pops
		// act on the parent's stack.
		agent.setChildController(child);
		assertSame(agent, child.getNavigationController());

		ViewController<FrameLayoutViewImpl> pushed = plainScreen();
		child.getNavigationController().pushViewController(pushed);
		// The pushed controller lands on the app's real stack, and the agent reports that same
		// stack's state.
		assertSame(pushed, nav.getLastViewController());
		assertSame(pushed, agent.getLastViewController());
		assertSame(parent, agent.getRootViewController());
		assertEquals(nav.getCount(), agent.getCount());
		assertEquals(nav.getAllControllers(), agent.getAllControllers());
		// Only one controller is hidden: the one lying under the pushed screen.
		assertEquals(1, agent.getAllHiddenControllers().size());
		// Index 1 is the pushed screen, because the parent sits at index 0.
		assertSame(pushed, agent.getViewController(1));

		// Popping through the child's agent removes the pushed screen from the app's stack, which
		// leaves only the parent.
		child.getNavigationController().popViewController(false);
		assertSame(parent, nav.getLastViewController());
		assertEquals(1, nav.getCount());

		// With no parent the agent has no stack, so counts are zero, lists are empty and lookups
		// return null, all without throwing.
		NavigationControllerAgent orphan = new NavigationControllerAgent(activity, null);
		assertEquals(0, orphan.getCount());
		assertTrue(orphan.getAllControllers().isEmpty());
		assertTrue(orphan.getAllHiddenControllers().isEmpty());
		assertNull(orphan.getViewController(0));
	}

	/**
	 * A bare controller with an empty frame view, which is enough to push and pop.
	 */
	private ViewController<FrameLayoutViewImpl> plainScreen() {
		ViewController<FrameLayoutViewImpl> controller = new ViewController<FrameLayoutViewImpl>(activity);
		controller.attachView(new FrameLayoutViewImpl(activity));
		return controller;
	}
}
