/*
 * Renders UserBean search results in item_search rows on top of RefreshAdapter, which supplies
 * mList, mInflater, mContext and mOnItemClickListener. The constructor builds one click listener
 * that every row shares. Each bind stores the row's UserBean as the item view's tag, and the
 * listener reads it back to report the tapped user. setData fills the avatar, name, sex icon,
 * level badge, auth markers, id, fan line and VIP styling.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.CommonIconUtil;
import com.pelbelia.common.utils.SVGAUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

public class SearchAdapter extends RefreshAdapter<UserBean> {
    private View.OnClickListener mClickListener;
    private String mIdString;
    private String mFanString;

    public SearchAdapter(Context context) {
        super(context);

        // Built before any holder exists, so every holder created later receives this same
        // instance; the position passed on is always 0.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that has not been bound yet has no tag, so the tap returns early.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                UserBean bean=(UserBean)tag;
                // With no item listener set, the tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean,0);
                }
            }
        };
        // The prefix strings are loaded once and reused for every bind.
        mIdString = WordUtil.getString(R.string.search_id);
        mFanString = WordUtil.getString(R.string.search_fans);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        SVGAImageView avatarDecor;
        TextView mName;
        ImageView mSex;
        ImageView mLevelAnchor;
        TextView mID;
        TextView mFans;
        ImageView mVip;
        ImageView mHaveAuth;
        ImageView mNotAuth;
        public Vh(View itemView) {
            super(itemView);
mAvatar=itemView.findViewById(R.id.avatar);
            avatarDecor=itemView.findViewById(R.id.img_decor);
mName=itemView.findViewById(R.id.name);
mSex=itemView.findViewById(R.id.sex);
mLevelAnchor=itemView.findViewById(R.id.level_anchor);
mID=itemView.findViewById(R.id.id_val);
mFans=itemView.findViewById(R.id.fans);
mVip = itemView.findViewById(R.id.vip);
            mHaveAuth = itemView.findViewById(R.id.have_auth);
            mNotAuth = itemView.findViewById(R.id.not_auth);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(UserBean bean) {
            // The tag is the bean itself, which mClickListener reads back on a tap.
            itemView.setTag(bean);
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), mAvatar);
            mName.setText(bean.getUserNiceName());
            mSex.setImageResource(CommonIconUtil.getSexIcon(bean.getSex()));
            LevelBean levelBean = null;
            // Authenticated users (value 1) take the anchor-level badge from levelAnchor and show
            // the fans line. Everyone else takes the user-level badge from level and has the fans
            // line hidden. When a lookup returns null the badge image is left unchanged.
            if (bean.getIsAuthorAuth()==1) {
                levelBean = CommonAppConfig.getInstance().getAnchorLevel(bean.getLevelAnchor());
                if (levelBean != null) {
                    ImgLoader.display(mContext, levelBean.getThumb(), mLevelAnchor);
                }
                mHaveAuth.setVisibility(View.VISIBLE);
                mNotAuth.setVisibility(View.GONE);
                mFans.setVisibility(View.VISIBLE);
                // The fan text is always the fans prefix joined to the constant "0", not a value
                // from the bean.
                mFans.setText(StringUtil.contact(mFanString, "0"));
            } else {
                levelBean = CommonAppConfig.getInstance().getLevel(bean.getLevel());
                if (levelBean != null) {
                    ImgLoader.display(mContext, levelBean.getThumb(), mLevelAnchor);
                }
                mHaveAuth.setVisibility(View.GONE);
                mNotAuth.setVisibility(View.VISIBLE);
                mFans.setVisibility(View.GONE);
            }

            // Joins the id prefix and the user's id through StringUtil.contact.
            mID.setText(StringUtil.contact(mIdString, bean.getId()));

            // Three-way VIP styling: VIP only plays vip.svga, SVIP wins and plays svip.svga, and
            // neither resets the name to black and hides the badge and decoration. The conditions
            // exclude each other, so exactly one runs.
            if (bean.isVip()&&!bean.getIssvip()) {
                mName.setTextColor(Color.RED);
                mVip.setImageResource(R.mipmap.ic_vip_j);
                mVip.setVisibility(View.VISIBLE);
                avatarDecor.setVisibility(View.VISIBLE);
                SVGAUtil.getInstance().init(mContext).playLocal("vip.svga", avatarDecor);
            }
            if(bean.getIssvip()){
                mName.setTextColor(Color.RED);
                mVip.setImageResource(R.mipmap.ic_svip_j);
                mVip.setVisibility(View.VISIBLE);
                avatarDecor.setVisibility(View.VISIBLE);
                SVGAUtil.getInstance().init(mContext).playLocal("svip.svga", avatarDecor);
            }
            if (!bean.isVip()&&!bean.getIssvip()) {
                mName.setTextColor(Color.BLACK);
                mVip.setVisibility(View.GONE);
                avatarDecor.setVisibility(View.GONE);
            }
        }
    }
}
