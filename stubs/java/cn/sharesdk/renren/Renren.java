package cn.sharesdk.renren;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK library: the Renren platform.
 */
public final class Renren extends Platform {
	public static final String NAME = "Renren";

	public Renren() {
		super(NAME);
	}
}
