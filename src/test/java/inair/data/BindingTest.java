/*
 * Exercises Binding through BindingOperations.setBinding against LABEL, whose default is "none". A
 * source comes from the data context, from setSource, from a NotifyPropertyChanged Person or from
 * another DependencyObject. The target must follow only notices naming the bound path and must
 * stop following a replaced data context. It falls back to the default when no getter exists or
 * the source has been garbage collected. The Robolectric runner supplies ShadowLog for checking
 * warnings.
 */
package inair.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /**
     * The path "name" resolves through getName; rename lets a test raise a notice whose name need
     * not match the field it changed.
     */
    public static class Person extends NotifyPropertyChanged {
        private String name = "Ann";

        public String getName() {
            return name;
        }

        void rename(String name, String notice) {
            this.name = name;
            propertyChanged.raise(this, new PropertyChangedEventArgs(notice));
        }
    }

    /**
     * Registered once for the whole class and shared by every test; "none" shows whenever a
     * binding yields no value.
     */
    static final DependencyProperty LABEL = DependencyProperty.registerProperty(
            "label", String.class, BindingTest.class, new PropertyMetadata("none", null));

    @Test
    public void followsANotifyPropertyChangedSource() {
        DependencyObject target = new DependencyObject();
        Person person = new Person();
        target.setDataContext(person);
        BindingOperations.setBinding(target, LABEL, new Binding("name"));
        assertEquals("Ann", target.getValue(LABEL));

        // The notice names "age", not the bound path, so the target keeps "Ann" although the name
        // is now "Bob".
        person.rename("Bob", "age");
        assertEquals("Ann", target.getValue(LABEL));
        person.rename("Cy", "name");
        assertEquals("Cy", target.getValue(LABEL));

        // The new Person's "Ann" shows at once, and the earlier person's later notices are
        // ignored, so "Dee" never reaches the target.
        target.setDataContext(new Person());
        person.rename("Dee", "name");
        assertEquals("Ann", target.getValue(LABEL));
    }

    @Test
    public void aPathSetAfterTheSourceIsFollowed() {
        DependencyObject target = new DependencyObject();
        Binding binding = new Binding();
        BindingOperations.setBinding(target, LABEL, binding);
        Person person = new Person();
        // Source and path arrive after setBinding, one at a time, so the binding must re-resolve
        // when each is set.
        binding.setSource(person);
        binding.setPath("name");
        assertEquals("Ann", target.getValue(LABEL));
        person.rename("Bob", "name");
        assertEquals("Bob", target.getValue(LABEL));
    }

    @Test
    public void followsADependencyObjectSource() {
        DependencyProperty title = DependencyProperty.registerProperty(
                "bindingTitle", String.class, BindingTest.class, new PropertyMetadata("untitled", null));
        DependencyObject source = new DependencyObject();
        DependencyObject target = new DependencyObject();
        // The path is the registered name of a dependency property, so the target reads the
        // source's default "untitled" and then follows setValue.
        Binding binding = new Binding("bindingTitle");
        BindingOperations.setBinding(target, LABEL, binding);
        binding.setSource(source);
        assertEquals("untitled", target.getValue(LABEL));

        source.setValue(title, "Home");
        assertEquals("Home", target.getValue(LABEL));
    }

    @Test
    public void aMissingGetterOrACollectedSourceGivesNoValue() {
        DependencyObject target = new DependencyObject();
        Binding missing = new Binding("height");
        BindingOperations.setBinding(target, LABEL, missing);
        missing.setSource(new Person());
        // Person has no getHeight, so the target keeps the default and a warning naming the path
        // is logged.
        assertEquals("none", target.getValue(LABEL));
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            warned |= item.msg.startsWith("Property height does not have get method");
        }
        assertTrue(warned);

        Binding binding = new Binding("name");
        BindingExpression expression = BindingOperations.setBinding(target, LABEL, binding);
        binding.setSource(new Person());
        assertEquals("Ann", target.getValue(LABEL));
        // The binding holds the only reference to this Person, so up to 20 collections are
        // requested until getSource reports it gone.
        for (int i = 0; i < 20 && binding.getSource() != null; i++) {
            System.gc();
        }
        assertNull(binding.getSource());
        // With the source collected, the expression falls back to LABEL's default.
        assertEquals("none", expression.getValue());
    }
}
