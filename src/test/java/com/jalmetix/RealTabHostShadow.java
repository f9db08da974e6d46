package com.jalmetix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost keeps tabs in a list of its own,
 * so getCurrentTabView(), clearAllTabs() and the TabWidget see none of them. Use with
 * {@code @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup
{
	/** TabSpec runs its own code as well. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
