/*
 * Builds two BaseFragment subclasses in a row, checking that the second construction leaves the
 * first one's bundle intact, with leftType and the simple class name under "tag".
 */
package com.garrivex.fuwyun.commonbase.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Layout id 0 and empty hooks, because only the constructors' bundle is checked.
     */
    private static class Screen extends BaseFragment {
        Screen(int leftType) {
            super(0, leftType);
        }

        Screen() {
            super(0);
        }

        @Override
        protected void findView() {
        }

        @Override
        protected void getData() {
        }
    }

    @Test
    public void eachFragmentKeepsItsOwnLeftType() {
        Screen second = new Screen(BaseFragment.LEFTTYPE_2);
        new Screen();
        assertEquals(BaseFragment.LEFTTYPE_2, second.getMyBundle().getInt("leftType"));
        assertEquals("Screen", second.getMyBundle().getString("tag"));
    }
}
