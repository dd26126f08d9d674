/*
 * Turns a RelativeLayout into a single-choice group. Its children are check boxes, optionally
 * followed by an EditText as the final child. initSingleCheckBoxView must run after the children
 * are attached: it collects the boxes, preselects one from checkedEntry, and installs listeners
 * that uncheck the other boxes whenever one is checked. The EditText is enabled only while the
 * last box is checked. getResult reads the box states each time it is called, returning the
 * checked label or the typed text.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class SingleCheckBoxView extends RelativeLayout {
    private final String TAG="SingleCheckBoxView";
    private EditText et;
    private Context context;
    private String result;
    private boolean haveEditText;
    /**
     * Boxes in child order. When an EditText is used, the last box is the custom option paired
     * with it.
     */
    private List<AppCompatCheckBox> cbs=new ArrayList<>();

    public SingleCheckBoxView(Context context) {
        super(context);
    }

    public SingleCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * 初始化，如果给你的选项中包含自定义的选项，传入参数true,
     * 然后加入，然后传入第二个参数checkedEntry，则初始化的时候选中该选项，并且把其值赋给EditText
     */
    public void initSingleCheckBoxView(boolean haveEditText,String checkedEntry) {
        this.haveEditText=haveEditText;
        int count;
        //如果有，则细粒度减1
        if (haveEditText) {
            // The EditText is taken to be the last child and is left out of the box scan; with 4
            // children, only children 0 to 2 are read as boxes.
            count=getChildCount()-1;
        } else {
            count=getChildCount();
        }
        for (int i=0;i< getChildCount();i++){
            LogUtil.logd(TAG,"initSingleCheckBoxView::childclass::"+i+":"+ getChildAt(i).getClass().getSimpleName());
        }
        //如果有，则设置引用
        if (haveEditText &&  getChildAt(getChildCount()-1) instanceof EditText) {
            // et is set only if the last child really is an EditText; otherwise it stays null and
            // every EditText step is skipped.
            et=(EditText) getChildAt(getChildCount()-1);
        }

        for (int i=0;i<count;i++){
            try {
                // A child that is not an AppCompatCheckBox is logged and left out, so indexes in
                // cbs can differ from child indexes.
                AppCompatCheckBox cb = (AppCompatCheckBox) getChildAt(i);
                cbs.add(cb);
            }catch (ClassCastException e){
                LogUtil.loge(TAG,"input wrong childview into singlecheckboxview");
            }
        }


        // Preselection matches checkedEntry exactly against each box label and stops at the first
        // match. Only if nothing matches and a custom entry is allowed are the last box and the
        // EditText text used instead.
        if (Tool.isEffective(checkedEntry)){
            boolean haveCheckNormal=false;
            for (int i=0;i<cbs.size();i++){
                //如果checkedEntry等于其中一个固定选项(如果允许自定义选项的话，则为除最后一个以外的选项，如果不允许自定义选项的话，则为所有选项)，则进行初始化,遍历即可，找到就跳出循环
                if (checkedEntry.equals(cbs.get(i).getText().toString())){
                    cbs.get(i).setChecked(true);
                    haveCheckNormal=true;
                    break;
                }
            }
            //如果没有找到，且如果设置了自定义的选项
            if (!haveCheckNormal&&haveEditText){
                //找到最后一项
                cbs.get(cbs.size()-1).setChecked(true);
                //设置edittext的值为其本身
                if (et!=null){
                    et.setText(checkedEntry);
                }
            }
        }

        for (int i=0;i<cbs.size();i++){
            // Each listener captures its own box index so it can tell itself apart from the
            // others.
            final int position=i;
            cbs.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //如果某一个选项为默认选项，则只需要在他的测监听器中，让其他不相符的选项置反，而不必干预错误的情况
                    if (isChecked) {
                        // Calling setChecked(false) on the other boxes re-enters their listeners
                        // with isChecked false. Of those calls, only the last box's listener acts,
                        // by disabling the EditText.
                        for (int i=0;i<cbs.size();i++){
                            //遍历的序号等于需要扭曲的，去处理点击后的状态
                            if (position==i) {
                                // This box is already checked, and CompoundButton only notifies on
                                // a state change, so this call does not re-enter the listener.
                                cbs.get(i).setChecked(isChecked);
                                //如果有可编辑的edittext
                                if (et!=null) {
                                    //如果是最后一项则设置可编辑，并且改变颜色
                                    if (i==cbs.size()-1) {
                                        et.setEnabled(true);
                                        et.setTextColor(ContextCompat.getColor(getContext(), R.color.drak_gray));
                                    }
                                    //其他都设置不可编辑，前提是edittext先前已经设置为可编辑，这样来回切换的时候，可以避免重复执行代码
                                    else if (et.isEnabled()) {
                                        et.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                                        et.setEnabled(false);
                                    }
                                    // result is rewritten inside this loop, but getResult does not
                                    // read this field.
                                    result=cbs.get(position).getText().toString();
                                }
                            }
                            else {
                                //其他的一律设置false
                                cbs.get(i).setChecked(false);
                                result="";
                            }
                        }
                    }
                    //如果此时的cb为最后一项且没有勾选，若果该editText设置为可编辑，则设置为不可编辑，并设置颜色
                    if (et!=null&&(position==cbs.size()-1)&&!isChecked && et.isEnabled()) {
                        et.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                        et.setEnabled(false);
                    }
                }
            });

        }
    }

    /**
     * 如果选项中没有自定义选项，则返回勾选的选项
     * 如果选项中具有自定义选项，则返回最后一个选项中填写的值
     */
    public String getResult() {
        for (int i=0;i<cbs.size();i++){
            if (cbs.get(i).isChecked()) {
                //如果有EditText，如果是最后一个，则返回最后一个的值
                if (et!=null&& i==cbs.size()-1&&haveEditText&&!(et.getText().toString().isEmpty())) {
                    return et.getText().toString();
                } else {
                    //否则，返回该选中项的值
                    return cbs.get(i).getText().toString();
                }
            }
        }
        // Reached when no box is checked.
        return "";
    }
}
