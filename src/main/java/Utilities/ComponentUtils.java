/*
 * Finds the components below a root by the name of their class. getAll loads the class by its
 * fully qualified name, then walks the container tree depth first and collects every match.
 */
package Utilities;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components inside a root that are instances of a class given by name.
 */
public class ComponentUtils {

    private Component root;
    private String className;

    public ComponentUtils(Component root, String className) {
        this.root = root;
        this.className = className;
    }

    /**
     * Every component inside root, depth first in order, that is an instance of the named class
     * or of a subclass; empty when there is none.
     */
    public Component[] getAll() {
        List<Component> found = new ArrayList<Component>();
        try {
            // The class is looked up on every call; a name that does not resolve yields an empty
            // array.
            collect(root, Class.forName(className), found);
        } catch (ClassNotFoundException e) {
            // no such class, so nothing is an instance of it
        }
        return found.toArray(new Component[0]);
    }

    private void collect(Component parent, Class<?> type, List<Component> found) {
        // Leaf components end the walk. The root itself is never tested, only what lies below it.
        if (!(parent instanceof Container)) {
            return;
        }
        // Children are visited in container order, and each child is tested before its own
        // children, so a panel comes before the fields it holds.
        for (Component c : ((Container) parent).getComponents()) {
            if (type.isInstance(c)) {
                found.add(c);
            }
            collect(c, type, found);
        }
    }
}
