/*
 * A Robolectric test checking that FragmentRegistry.put accepts a direct subclass of
 * AbstractSmartFragment and a subclass of that. A third level must be rejected with a
 * RuntimeException, and its key must stay unregistered.
 */
package de.galsator.stappy.core.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.core.activity.AbstractSmartFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FragmentRegistryTest {

    /**
     * Three levels of inheritance: Screen is a child, SubScreen a grandchild and SubSubScreen a
     * great-grandchild of AbstractSmartFragment.
     */
    public static class Screen extends AbstractSmartFragment {
    }

    public static class SubScreen extends Screen {
    }

    public static class SubSubScreen extends SubScreen {
    }

    @Test
    public void acceptsOnlyChildrenAndGrandchildrenOfAbstractSmartFragment() {
        FragmentRegistry registry = FragmentRegistry.sharedInstance();
        registry.put("screen", Screen.class);
        registry.put("sub", SubScreen.class);
        // fail() throws an AssertionError, which is not a RuntimeException, so the catch below
        // never hides an accepted registration.
        try {
            registry.put("rejected", SubSubScreen.class);
            fail("SubSubScreen accepted");
        } catch (RuntimeException expected) {
        }
        assertFalse(registry.exists("rejected"));
    }
}
