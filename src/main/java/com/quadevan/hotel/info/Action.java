/*
 * Holds a single static refresh callback that any code can set and later invoke with a string.
 */
package com.quadevan.hotel.info;

public class Action {


	/**
	 * 回调接口
	 *
	 */
	public interface ActionListenner{
		public void refresh(String refresh);
	}

	public static ActionListenner listenner;

	public static void setActionListenner(ActionListenner listenner) {
		Action.listenner = listenner;
	}

}
