/*
 * Row holder that exposes a ViewBinding and makes that binding's root the holder's itemView. One
 * constructor inflates the binding by reflection: it reads the binding class from the subclass's
 * generic argument and calls its static inflate(LayoutInflater, ViewGroup, boolean). The other
 * constructor takes a ready binding. Both pass parent to the superclass as itemView, then
 * overwrite the itemView field through reflection.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BindingViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {

    public B binding;
    //inflate布局
    public BindingViewHolder(ViewGroup parent) {
        super(parent);
        //反射
        Type superClass = getClass().getGenericSuperclass();
        // The direct subclass must be declared with a concrete binding class as its type argument.
        // Otherwise the cast to ParameterizedType or to Class fails.
        Class cls = (Class) ((ParameterizedType) superClass).getActualTypeArguments()[0];
        try {
        Method method = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        binding = (B) method.invoke(null,LayoutInflater.from(parent.getContext()),parent,false);
            replaceItemView();

        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // If this fails, the stack trace is printed and binding stays null.
            e.printStackTrace();
        }

    }

    private void replaceItemView() {
        Field field = null;
        try {
            field = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            field.setAccessible(true);
            field.set(this,binding.getRoot());

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    //传入某个viewBinding
    public BindingViewHolder(ViewGroup parent,B binding) {
        super(parent);
        this.binding = binding;
        replaceItemView();
    }



}
