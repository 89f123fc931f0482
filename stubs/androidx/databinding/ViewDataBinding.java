/*
 * Unlike the androidx runtime, this stub watches no data fields and no lifecycle, so bindings
 * rerun only through the rebind calls that generated code makes.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the androidx data-binding runtime's base binding, with the members the generated
 * bindings call. mapBindings reads the layout tags the way the real runtime does: the root tagged
 * "layout/NAME_0" fills slot 0, a view tagged "binding_N" slot N, other views the slot their id
 * maps to; included layouts, direct children of their slot's view, are bound with their own
 * binding. Rebinds are posted to the main thread and run once.
 */
public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> rootBindings = new WeakHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final View root;
    private final DataBindingComponent bindingComponent;
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPosted;

    /**
     * localFieldCount is ignored; the androidx runtime sizes its field-listener array from it.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is only stored; the androidx runtime also observes this owner and defers
        // rebinds until it is at least started.
        this.lifecycleOwner = lifecycleOwner;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void setRootTag(View view) {
        // The androidx runtime keeps the binding in a tag on the view; here a static weak map
        // keyed by the view holds it.
        rootBindings.put(view, this);
    }

    /**
     * The binding a root view was bound with, or null.
     */
    public static ViewDataBinding getBinding(View root) {
        return rootBindings.get(root);
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        // This is always a main-looper Handler post, where the androidx runtime uses a
        // Choreographer frame callback on newer Android.
        mainHandler.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        // There is no guard for a nested call while bindings execute; the androidx runtime turns
        // that into a new rebind request.
        synchronized (this) {
            rebindPosted = false;
        }
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return (T) DataBindingUtil.bind((DataBindingComponent) bindingComponent, root, layoutId);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int slot = -1;
        if (isRoot && tagText != null && tagText.startsWith("layout")) {
            slot = 0;
        } else if (tagText != null && tagText.startsWith("binding_")) {
            slot = Integer.parseInt(tagText.substring("binding_".length()));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includedNames = slot >= 0 && includes != null ? includes.layouts[slot] : null;
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (includedNames != null && nextInclude < includedNames.length) {
                int include = findInclude(child, includedNames, nextInclude);
                if (include >= 0) {
                    bindings[includes.indexes[slot][include]] = DataBindingUtil.bind(bindingComponent, child,
                            includes.layoutIds[slot][include]);
                    nextInclude = include + 1;
                    continue;
                }
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /**
     * The first include from start on whose layout name the child's "layout/NAME_0" tag carries.
     */
    private static int findInclude(View child, String[] names, int start) {
        Object tag = child.getTag();
        if (!(tag instanceof String)) {
            return -1;
        }
        String text = (String) tag;
        int slash = text.indexOf('/');
        if (!text.startsWith("layout") || slash < 0 || !text.endsWith("_0")) {
            return -1;
        }
        String name = text.substring(slash + 1, text.length() - 2);
        for (int i = start; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Which layouts are included under which slot, with the slots their bindings fill.
     */
    protected static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
