/*
 * Binds a list of MakeFriendsBean.DataDTO.InfoDTO user entries to item_main_home_user rows in a
 * RecyclerView. The adapter keeps the caller's list by reference, so getItemCount and each bind
 * read whatever that list holds at the time. Vh.setData fills one row: up to three photo
 * thumbnails, avatar, name, a city/height/weight line, level badge, auth and online icons, the
 * chat button label and VIP styling. Taps on a row's chat container go out through
 * OnChatBtnClickListener, registered with setOnChatUpClickListener, with the row position, its
 * bean, the row view and a window point near the avatar.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.CommonIconUtil;
import com.pelbelia.common.utils.SVGAUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MakeFriendsBean;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and
 * casts it to Vh; the cast holds because onCreateViewHolder always returns a Vh.
 */
public class MakeFriendsAdapter extends RecyclerView.Adapter {
    private  Context mContext;
    /**
     * Assigned by reference in the constructor, so changes the caller makes to this list show up
     * on the next bind or count.
     */
    private  List<MakeFriendsBean.DataDTO.InfoDTO> mList;
    private  View.OnClickListener mOnClickListener;
    private  View.OnClickListener chatBtnClickListener;
    /**
     * Null until setOnChatUpClickListener is called; while null, chat taps do nothing.
     */
    private OnChatBtnClickListener mOnChatClickListener;
    private OnAnimationPlayFinishListener onAnimationPlayFinishListener;

    public MakeFriendsAdapter(Context context, List<MakeFriendsBean.DataDTO.InfoDTO> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_user, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // The position is passed along so setData can tag the row and chat container with it and
        // read the same entry from mList again.
        vh.setData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once per holder, so rebinding a recycled row only updates
     * their contents.
     */
    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        ImageView mSex;
        TextView mName;
        ImageView mLevel;
        ImageView mHaveAuth;
        ImageView mNotAuth;
        ImageView mOnLine;
        View mOnLineStatus;
        TextView mSignTv;
        FrameLayout mChatBtnContainer;
        ImageView heartImg;
        TextView userInfoTv;
        TextView chatTv;
        ImageView vip;
        SVGAImageView avatarDecor;
        RoundedImageView iv1;
        RoundedImageView iv2;
        RoundedImageView iv3;
        LinearLayout mLl;

        public Vh(View itemView) {
            super(itemView);

            //获取一个View在屏幕的绝对坐标信息
            int[] parentLoc = new int[2];
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.getLocationInWindow(parentLoc);
                }
            }, 2000);

mAvatar=itemView.findViewById(R.id.avatar);
mName=itemView.findViewById(R.id.tv_name);
userInfoTv=itemView.findViewById(R.id.userinfo_tv);
mLevel=itemView.findViewById(R.id.level);
mHaveAuth=itemView.findViewById(R.id.have_auth);
mNotAuth=itemView.findViewById(R.id.not_auth);
mOnLine=itemView.findViewById(R.id.on_line);
mOnLineStatus=itemView.findViewById(R.id.on_line_status);
mSignTv=itemView.findViewById(R.id.sign_tv);
heartImg=itemView.findViewById(R.id.heart_img);
mChatBtnContainer=itemView.findViewById(R.id.chat_container);
chatTv=itemView.findViewById(R.id.chat_tv);
vip = itemView.findViewById(R.id.vip_icon);
avatarDecor = itemView.findViewById(R.id.img_decor);
iv1 =itemView.findViewById(R.id.iv1);
iv2 =itemView.findViewById(R.id.iv2);
iv3 =itemView.findViewById(R.id.iv3);
mLl=itemView.findViewById(R.id.iv_ll);

        itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Views are set both ways in each branch below because holders are recycled; a view hidden
         * for one user must be shown again when the row is rebound to another.
         */
        void setData(MakeFriendsBean.DataDTO.InfoDTO bean, int position) {

            // Shows as many thumbnails as there are photos, up to three. For example, five photos
            // show the first three, and one photo shows iv1 and hides iv2 and iv3.
            if(bean.getPhotoList()==null||bean.getPhotoList().size()==0){
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

            }else if(bean.getPhotoList().size()==1){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
            ImgLoader.display(mContext,bean.getPhotoList().get(0).getThumb(),iv1);
            }else if(bean.getPhotoList().size()==2){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                ImgLoader.display(mContext,bean.getPhotoList().get(0).getThumb(),iv1);
                ImgLoader.display(mContext,bean.getPhotoList().get(1).getThumb(),iv2);


            }else if(bean.getPhotoList().size()>=3){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                ImgLoader.display(mContext,bean.getPhotoList().get(0).getThumb(),iv1);
                ImgLoader.display(mContext,bean.getPhotoList().get(1).getThumb(),iv2);
                ImgLoader.display(mContext,bean.getPhotoList().get(2).getThumb(),iv3);

            }

            // Both tags carry the bound position; the chat click handler reads the position from
            // the tapped view's tag.
            itemView.setTag(position);
            mChatBtnContainer.setTag(position);
            ImgLoader.display(mContext,bean.getAvatar(),mAvatar);
            mName.setText(bean.getUserNickname());
            mSignTv.setText(bean.getSignature());
            // Joins whichever of city, height and weight are present with " | "; e.g. a city with
            // height 170 and no weight gives the city followed by " | 170cm". With no city, the
            // text begins with the separator.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getCity())) {
                sb.append(bean.getCity());
                userInfoTv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getHeight())) {
                sb.append(" | " + bean.getHeight() + "cm");
                userInfoTv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getWeight())) {
                sb.append(" | " + bean.getWeight() + "kg");
                userInfoTv.setVisibility(View.VISIBLE);
            }
            userInfoTv.setText(sb.toString());

            // When all three are empty the line is hidden; otherwise one of the checks above has
            // already made it visible.
            if (TextUtils.isEmpty(bean.getCity())
                    && TextUtils.isEmpty(bean.getHeight())
                    && TextUtils.isEmpty(bean.getWeight())) {
                userInfoTv.setVisibility(View.GONE);
            }
            // Authenticated users ("1") take their badge from the anchor level table and everyone
            // else from the user level table. getLevel must hold a decimal integer string, because
            // Integer.parseInt throws otherwise.
            LevelBean levelBean = null;
            if ("1".equals(bean.getIsauthorAuth())) {
                levelBean = CommonAppConfig.getInstance().getAnchorLevel(Integer.parseInt(bean.getLevel()));
                mHaveAuth.setVisibility(View.VISIBLE);
                mNotAuth.setVisibility(View.GONE);
            } else {
                levelBean = CommonAppConfig.getInstance().getLevel(Integer.parseInt(bean.getLevel()));
                mHaveAuth.setVisibility(View.GONE);
                mNotAuth.setVisibility(View.VISIBLE);
            }


            // Only the online value "3" shows the status dot.
            if ("3".equals(bean.getOnline())) {
                mOnLineStatus.setVisibility(View.VISIBLE);
            } else {
                mOnLineStatus.setVisibility(View.GONE);
            }
            // When the logged-in user's on_hidden flag is "1", every row shows the state-0 icon
            // whatever the listed user's online value is; otherwise getOnline must parse as an
            // integer.
            if(CommonAppConfig.getInstance().getUserBean().getOn_hidden().equals("1")){
                mOnLine.setImageResource(CommonIconUtil.getOnLineIcon3(0));
            }else{
                mOnLine.setImageResource(CommonIconUtil.getOnLineIcon3(Integer.parseInt(bean.getOnline())));
            }
            if (levelBean != null) {
                ImgLoader.display(mContext, levelBean.getThumb(), mLevel);
            } else {
                mLevel.setImageDrawable(null);
            }

            // A new listener is attached on every bind, so the closure captures the bean bound to
            // this row.
            mChatBtnContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The point sent to the callback is the avatar's window position shifted left
                    // and down by a fifth of its size; e.g. an avatar at (100, 400) sized 60x60
                    // gives (88, 412).
                    int[] avatarLoc = new int[2];
                    mAvatar.getLocationInWindow(avatarLoc);
                    Object tag = view.getTag();
                    if (tag != null) {
                        int position = (int) tag;
                        if (mOnChatClickListener != null) {
                            mOnChatClickListener.clicked(position, bean, itemView, new int[]{avatarLoc[0] - mAvatar.getWidth() / 5, avatarLoc[1] + mAvatar.getHeight() / 5});
                        }

                    }
                }
            });

            // item is the same entry as bean, read again by position.
            MakeFriendsBean.DataDTO.InfoDTO item = mList.get(position);
            //未发过消息
            if("0".equals(item.getIsGreet())){
                ViewCompat.setBackground(chatTv,ContextCompat.getDrawable(mContext, R.drawable.shape_user_chatup_bg));
                chatTv.setText("搭讪");
            }else{
                ViewCompat.setBackground(chatTv,ContextCompat.getDrawable(mContext, R.drawable.shape_user_chatup_bg1));
                chatTv.setText("私信");
            }

            //vip特权
            if("1".equals(item.getIsvip())&&item.getIssvip()!=1){
                mName.setTextColor(Color.RED);
                vip.setImageResource(R.mipmap.ic_vip_j);
                vip.setVisibility(View.VISIBLE);
                avatarDecor.setVisibility(View.VISIBLE);
                SVGAUtil.getInstance().init(mContext).playLocal("vip.svga", avatarDecor);
            }
            if(1==item.getIssvip()){
                mName.setTextColor(Color.RED);
                vip.setImageResource(R.mipmap.ic_svip_j);
                vip.setVisibility(View.VISIBLE);
                avatarDecor.setVisibility(View.VISIBLE);
                SVGAUtil.getInstance().init(mContext).playLocal("svip.svga", avatarDecor);
            }
            if (!"1".equals(item.getIsvip())&&item.getIssvip()!=1) {
                mName.setTextColor(Color.BLACK);
                vip.setVisibility(View.GONE);
                avatarDecor.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Receives the tapped position, the bound bean, the whole row view and the two-element window
     * point computed in the chat click handler.
     */
    public interface OnChatBtnClickListener {
        void clicked(int position, MakeFriendsBean.DataDTO.InfoDTO bean, View view, int[] avatarLoc);
    }

    /**
     * Replaces any earlier listener; passing null turns chat taps into no-ops.
     */
    public void setOnChatUpClickListener(OnChatBtnClickListener onChatClickListener) {
        this.mOnChatClickListener = onChatClickListener;
    }

    public interface OnAnimationPlayFinishListener {
        void playFinish();
    }
}
