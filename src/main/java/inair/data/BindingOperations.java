/*
 * Static helper that creates a binding expression for one property of a target object and records
 * it on that target.
 */
package inair.data;

public final class BindingOperations {
    private BindingOperations() {
    }

    /**
     * Binds dp of target to binding. When target already has a data context, that becomes the
     * binding's source, and its current value is pushed at once.
     */
    public static BindingExpression setBinding(DependencyObject target, DependencyProperty dp, Binding binding) {
        BindingExpression expression = binding.createBindingExpression(target, dp);
        // Recording the expression lets a later setDataContext on target point this binding at the
        // new source.
        target.bindingExpressions.add(expression);
        if (target.dataContext != null) {
            binding.setSource(target.dataContext);
        }
        return expression;
    }
}
