/*
 * Receives notice when controllers are pushed onto or popped off a stack, animated or not.
 */
package com.alridex.framework.controller;

import java.util.List;

public interface INavigationEventListener {
	void onPopControllers(List<ViewController> vcs,boolean animated);
	void onPushController(ViewController vc,boolean animated);

}
