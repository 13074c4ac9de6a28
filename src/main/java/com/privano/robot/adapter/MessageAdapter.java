/*
 * Feeds a message list. A message whose type has a MessageOption with a view id uses that layout
 * and binder, and any other message falls back to a shared two-sided bubble layout. addMessage
 * appends a message and, for net messages, sets a one-shot animation flag that getView spends on
 * the last row. On that row a net message fades in. A user message instead has its text hidden,
 * and its row is stored so a caller can fetch it through getCurrentView and later drop it with
 * setCurrentViewToNull.
 */
package com.privano.robot.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.robot.MessageEngine;
import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.util.ListViewHelper;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    /**
     * Created lazily on the first addMessage, and until then getCount reports zero.
     */
    private ArrayList<Message> mListData;
    private Animation mFromUserAnim = AnimationUtils.loadAnimation(RobotApp.getInstance(),
            R.anim.message_user_fade_in);
    private Animation mFromNetAnim = AnimationUtils.loadAnimation(RobotApp.getInstance(), R.anim.message_net_fade_in);

    /**
     * One-shot: getView clears it once the last position is bound on the fallback layout.
     */
    private boolean isNeedAnim;

    /**
     * Row of the newest user message, left with its text invisible and exposed through
     * getCurrentView.
     */
    private View mCurrentView;

    public void addMessage(Message msg) {
        if (mListData == null) {
            mListData = new ArrayList<Message>();
        }
        mListData.add(msg);
        // Only messages from the net arm the animation here; user-side animation must be armed
        // through setNeedAnim.
        if (msg.fromWhere == Message.WHERE_NET) {//only from net add anim
            setNeedAnim(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Message getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie below this count, so message
        // types must range from 0 to 19. Views are recycled only within a type, so a typed layout
        // is not handed a fallback row.
        return 20;
    }

    @Override
    public View getView(int position, View containView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            Message msg = getItem(position);
            MessageOption opt = MessageEngine.getInstance().getMessageOption(msg.type);
            // Only the fallback layout gets a ViewHolder tag. A typed layout is bound straight
            // from the view by its MessageOption.
            if (containView == null) {
                ///////inflate//////
                if (opt != null && opt.getViewId() != 0) {
                    containView = View.inflate(RobotApp.getInstance(), opt.getViewId(), null);
                } else {
                    containView = View.inflate(RobotApp.getInstance(), R.layout.mssage_msg_item, null);
                    holder = ListViewHelper.getViewHolderByView(ViewHolder.class, containView);
                    containView.setTag(holder);
                }
            } else {
                ////////from holder//////////
                holder = (ViewHolder) containView.getTag();
            }
            if (opt != null && opt.getViewId() != 0) {
                opt.bindView(containView, msg);
            } else if (msg.fromWhere == Message.WHERE_NET) {
                holder.msg_from_tv.setVisibility(View.VISIBLE);
                holder.msg_to_tv.setVisibility(View.GONE);
                holder.msg_from_tv.setText(msg.title);
                // Only the last position spends the flag, so rebinding older rows while scrolling
                // starts no animation.
                if (isNeedAnim) {
                    if (position == getCount() - 1) {
                        isNeedAnim = false;
                        containView.startAnimation(mFromNetAnim);
                    }
                }
            } else {
                holder.msg_from_tv.setVisibility(View.GONE);
                holder.msg_to_tv.setVisibility(View.VISIBLE);
                holder.msg_to_tv.setText(msg.title);
                holder.msg_to_tv.setGravity(Gravity.CENTER);
                if (isNeedAnim) {
                    if (position == getCount() - 1) {
                        isNeedAnim = false;
                        mCurrentView = containView;
                        holder.msg_to_tv.setVisibility(View.INVISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return containView;
    }

    public void setNeedAnim(boolean isNeedAnim) {
        this.isNeedAnim = isNeedAnim;
    }


    public View getCurrentView() {
        return mCurrentView;
    }

    public void setCurrentViewToNull() {
        this.mCurrentView = null;
    }

    public static class ViewHolder {
        public TextView msg_from_tv;
        public TextView msg_to_tv;
    }
}
