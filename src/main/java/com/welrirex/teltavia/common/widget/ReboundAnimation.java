/*
 * Drives a springy scale-in for a group of ImageViews. One rebound Spring is created per view, and
 * each spring's value from 0 to 1 is mapped to that view's scale from 0.8 to 1. Tension and
 * friction are random or fixed, chosen at construction. startReboundAnimation hides every view,
 * resets each spring to 0 and posts one delayed task per view that shows it, plays a view
 * animation resource and sends the spring to 1. stopReboundAnimation cancels pending tasks and
 * sends the springs back to 0, and the two lists are matched by index throughout.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹跳动画.
 * 供imageview弹性缩放使用
 */
public class ReboundAnimation {

    /**
     * View i pairs with spring i in springList, and every loop reads both by that index.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<Spring> springList = new ArrayList<>();
    /**
     * Type codes used by the constructors and as the first element of the start config.
     */
    public static final int TFDEFINE = 1;
    public static final int TFRANDOM = 0;
    Context context;
    public boolean reboundFlag = false;
    private Handler handler;


    /**
     * The given list is stored as-is, not copied, so later changes to it shift which view each
     * spring drives.
     */
    public ReboundAnimation(Context context,int type,int[] config,List<ImageView> imageViewList){
        this.context=context;
        this.imageViewList = imageViewList;

        // The listener step reads one spring per view. For springList to be filled, type must be
        // TFRANDOM, or TFDEFINE with a two-element config.
        if (type == ReboundAnimation.TFRANDOM){
            initSpringRandomList();
        }else if (type == ReboundAnimation.TFDEFINE){
            initSpringDefineList(config);
        }
        initReboundSpringListener();
    }

    public ReboundAnimation(Context context,int type,int[] config,final ImageView ...imageViews){
        this.context=context;
        for (int i = 0; i < imageViews.length; i++) {
            this.imageViewList.add(imageViews[i]);
        }
        if (type == ReboundAnimation.TFRANDOM){
            initSpringRandomList();
        }else if (type == ReboundAnimation.TFDEFINE){
            initSpringDefineList(config);
        }
        initReboundSpringListener();
    }

    /**
     * Leaves both lists empty, so start and stop find no views to animate.
     */
    public ReboundAnimation() {

    }

    /**
     * 初始化随机弹跳参数集合,数量与图片数量一致
     */
    private void initSpringRandomList() {
        for (int i = 0; i < imageViewList.size(); i++) {
            // After the int cast, tension lands in 65..84. Friction comes from a value in [3, 4),
            // so it is always 3.
            int tension = (int) (Math.random()*20 + 65);
            int friction = (int)(Math.random()*1 + 3);
            // Each spring gets its own SpringSystem.
            Spring spring = SpringSystem.create().createSpring()
                    .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
            springList.add(spring);
        }

    }


    //特定tension和friction值
    private void initSpringDefineList(int[] config) {
        if (config.length==2){
            int tension = config[0];
            int friction = config[1];
            for (int i = 0; i < imageViewList.size(); i++) {
                Spring spring = SpringSystem.create().createSpring()
                        .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
                springList.add(spring);
            }
        }

    }

    //初始化弹性回弹关联弹跳集合
    private void initReboundSpringListener() {
        for (int i = 0; i < imageViewList.size(); i++) {
            final int finalI = i;
            // Clears earlier listeners so that repeated setup does not stack scale updates.
            springList.get(i).removeAllListeners();
            springList.get(i).addListener(new SpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // The mapping is linear: value 0 gives scale 0.8, 0.5 gives 0.9 and 1 gives 1.
                    float mTransY = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 0.8, 1);
                    imageViewList.get(finalI).setScaleX(mTransY);
                    imageViewList.get(finalI).setScaleY(mTransY);
                }
                @Override
                public void onSpringAtRest(Spring spring) {
                }
                @Override
                public void onSpringActivate(Spring spring) {

                }
                @Override
                public void onSpringEndStateChange(Spring spring) {

                }
            });
        }
    }

    /**
     *
     * @param animationResouse 动画资源文件
     * @param config 首个参数为取值 0表示随机取值,1表示群组同样一起取值
     *               为0时延时为第三个参数加上0到第二个参数之间的随机值
     *               为1时第2个参数是延时时间
     */
    public void startReboundAnimation(final int animationResouse,final int[] config) {

        if (handler == null) {
            handler = new Handler();
        }
        for (int i = 0; i < imageViewList.size(); i++) {
            // Views stay hidden until their posted task runs. They also stay hidden if config has
            // an unexpected shape.
            imageViewList.get(i).setVisibility(View.INVISIBLE);
        }

        // Three elements with config[0] == TFRANDOM: each view waits config[2] plus a random part
        // below config[1]. For example, {0, 300, 100} gives 100..399 ms.
        if (config.length==3){
            if (config[0]==TFRANDOM){
                for (int i = 0; i < imageViewList.size(); i++) {
                    final int finalI = i;
                    //  获取随机延迟值
                    int delayed = (int) (Math.random() * config[1] + config[2]);
                    // Each spring restarts from 0, the 0.8 end of the scale mapping, before its
                    // end value is raised.
                    springList.get(i).setCurrentValue(0.0);
                    // The handler binds to the Looper of the thread that first called start, so this
                    // must run on a thread that has one, normally the main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view animation from the resource runs alongside the
                            // spring-driven scale.
                            Animation scaleFlingAnimation1=AnimationUtils.loadAnimation(context,animationResouse);
                            springList.get(finalI).setEndValue(1.0);
                            imageViewList.get(finalI).setVisibility(View.VISIBLE);
                            imageViewList.get(finalI).startAnimation(scaleFlingAnimation1);

                        }
                    }, delayed);
                }
            }else {
                Log.e("rebound animation","start参数输入错误 ");
            }
        }else if(config.length==2) {
            // Two elements with config[0] == TFDEFINE: every view uses the same delay, config[1],
            // so all appear together.
            if (config[0]==TFDEFINE){
                for (int i = 0; i < imageViewList.size(); i++) {
                    final int finalI = i;
                    int delayed = config[1];
                    springList.get(i).setCurrentValue(0.0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation scaleFlingAnimation1=AnimationUtils.loadAnimation(context,animationResouse);
                            springList.get(finalI).setEndValue(1.0);
                            imageViewList.get(finalI).setVisibility(View.VISIBLE);
                            imageViewList.get(finalI).startAnimation(scaleFlingAnimation1);

                        }
                    }, delayed);
                }
            }else {
                Log.e("rebound animation","start参数输入错误 ");
            }

        }else {
            Log.e("rebound animation","start参数输入错误 ");
        }
    }

    public boolean getReboundFlag(){
        return reboundFlag;
    }

    public void  setReboundFlag( boolean reboundflag){
        this.reboundFlag = reboundflag;
    }

    public void stopReboundAnimation() {
        // Runnables still pending from startReboundAnimation are removed before the springs are reset.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // End value 0 scales the views back toward 0.8, and they remain visible. This also runs
        // before any start, since handler is checked for null.
        for (int i = 0; i < imageViewList.size(); i++) {
            springList.get(i).setEndValue(0.0);
        }

    }
}
