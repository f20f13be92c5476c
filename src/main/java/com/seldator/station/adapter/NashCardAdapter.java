/*
 * Binds a list of NashCard items to an AdapterView, one nash_card_item row each. Each row shows a
 * card's name, expiry date, face value, a balance split at the decimal point, a status badge, a
 * selection mark, a purchase-history link and usage notes. getView reuses rows through a
 * ViewHolder whose constructor binds the views with ButterKnife and records their original text
 * colours and backgrounds. setHolderData fills a row from its item. Status codes drive setEnable,
 * which either greys the row out or restores the recorded look. So a recycled row that showed an
 * expired card returns to normal for a valid one. setSelectId stores the card number to mark and
 * does not refresh the list.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.seldator.station.R;
import com.seldator.station.model.CouponStatus;
import com.seldator.station.model.NashCard;
import com.seldator.station.util.AboutDialogUtils;
import com.seldator.station.util.CardPayListDialogUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.StringUtils;

import java.util.List;

public class NashCardAdapter extends BaseAdapter {
    List<NashCard> data;
    Context context;
    LayoutInflater inflater;
    /**
     * Card number of the row to mark with ivSelect, compared against each item's getNashCardNo.
     */
    String selectId;

    public NashCardAdapter(Context cxt, List<NashCard> list) {
        data = list;
        context = cxt;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectId(String id){
        selectId = id;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public NashCard getItem(int i) {
        // Returns the list element directly, so an index outside the list throws as the List does.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so an id changes when items before it are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The ViewHolder is built only here, right after inflation. Its captured colours are
            // therefore the layout's own, before setEnable has changed anything.
            convertView = View.inflate(context, R.layout.nash_card_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }

    private void setHolderData(ViewHolder holder, int positon) {
        final NashCard item = data.get(positon);
        // The cast assumes rlCardbg sits in a LinearLayout. The params object is changed in place
        // and not set again.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlCardbg.getLayoutParams();
        // Only the first row gets the DisplayUtil.dipToPixel(10) top margin. The else branch
        // resets it to 0, because a recycled first-row view can reappear lower in the list.
        if (positon == 0) {
            params.topMargin = DisplayUtil.dipToPixel(10);
        } else {
            params.topMargin = DisplayUtil.dipToPixel(0);
        }

        if(StringUtils.equals(selectId,item.getNashCardNo())){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelect.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }

        // A time of 0 or below counts as no expiry, and the label is cleared.
        if (item.getValidEndTime() > 0) {
            holder.tvEndTime.setText(DateUtils.converDataString1(item.getValidEndTime()) + "  到期");
        } else {
            holder.tvEndTime.setText("");
        }

        if (item.getDenomination() != null) {
            // Example: symbol "￥" and amount 100 give "面值 ￥100元".
            holder.tvAmount.setText("面值 " + item.getDenomination().getCurrencySymbol() + item.getDenomination().getAmount() + "元");
        } else {
            holder.tvAmount.setText("");
        }

        if (item.getBalance() != null) {
            if (!StringUtils.isEmpty(item.getBalance().getCurrencySymbol())) {
                holder.tvCurrency.setText(item.getBalance().getCurrencySymbol());
            } else {
                // Falls back to the yuan sign when the balance carries no currency symbol.
                holder.tvCurrency.setText("￥");
            }
            if (!StringUtils.isEmpty(item.getBalance().getAmount())) {
                // split the balance at the decimal point into integer and fractional parts
                String balance = item.getBalance().getAmount();
                // For "128.50", indexOf gives 3, so the two parts are "128" and ".50". For "128",
                // it gives -1, so the whole string goes before the point and ".00" after it. For
                // ".5", it gives 0, which is not above 0, so ".5" is shown whole, followed by
                // ".00".
                int dou = balance.indexOf(".");
                if (dou > 0) {
                    String before = balance.substring(0, dou);
                    String after = balance.substring(dou);
                    holder.tvBlanceBefore.setText(before);
                    holder.tvBlanceAfter.setText(after);
                } else {
                    holder.tvBlanceBefore.setText(balance);
                    holder.tvBlanceAfter.setText(".00");
                }
            }
        } else {
            holder.tvBlanceBefore.setText("");
            holder.tvBlanceAfter.setText("");
        }
        if (item.getStatus() != null) {
            CouponStatus status = item.getStatus();
            // Codes 2, 3 and 4 follow the inline comments. Only 3 and 4 show a badge and disable
            // the row, and any other code is treated like 2. When the status is null, neither the
            // badge nor the styling is touched.
            switch (status.getCode()) {
                case 2://正常
                    holder.ivStatus.setVisibility(View.GONE);
                    setEnable(true, holder, item);
                    break;
                case 3://已到期
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.mipmap.icon_coupon_time);
                    setEnable(false, holder, item);
                    break;
                case 4:// 已用完
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.mipmap.icon_coupon_use);
                    setEnable(false, holder, item);
                    break;
                default:
                    setEnable(true, holder, item);
                    holder.ivStatus.setVisibility(View.GONE);
                    break;
            }
        }

        // The history link appears only for a non-empty cost log. The click opens
        // CardPayListDialogUtils with the card number and that log list.
        if (item.getNashCardCostLogModelList() != null && item.getNashCardCostLogModelList().size() > 0) {
            holder.llShop.setVisibility(View.VISIBLE);
            holder.tvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CardPayListDialogUtils(context).setCardNo(item.getNashCardNo())
                            .setTitle("消费记录")
                            .setData(item.getNashCardCostLogModelList()).showDialg();
                }
            });
        } else {
            holder.llShop.setVisibility(View.GONE);
        }

        if (item.getInstructions() != null && item.getInstructions().size() > 0) {
            // The row shows only the first note. The click shows all of them.
            holder.tvInstructions.setText(item.getInstructions().get(0));
            holder.llInstructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String instructions = "";
                    // Notes are joined with no separator: ["A", "B"] becomes "AB". The dialog
                    // opens only if the joined text is not empty.
                    for (String notice : item.getInstructions()) {
                        instructions += notice;
                    }
                    if (!StringUtils.isEmpty(instructions)) {
                        new AboutDialogUtils(context).showTitle(false).setButtonTxt("我知道了").setDes(instructions).showDialg();
                    }
                }
            });
        } else {
            holder.tvInstructions.setText("");
        }

    }

    /**
     * The disabled branch greys out many views; the enabled branch restores the colours and
     * backgrounds the row had when it was inflated.
     */
    private void setEnable(boolean enable, ViewHolder holder, NashCard item) {
        if (enable) {
            // When no background URL is set, or Glide fails to load it, the default card image is
            // used. The placeholder covers the time until the load finishes.
            if (!StringUtils.isEmpty(item.getBackgroundUrl())) {
                Glide.with(context)
                        .load(item.getBackgroundUrl())
                        .fitCenter()
                        .placeholder(R.mipmap.nash_card_bg)
                        .error(R.mipmap.nash_card_bg)
                        .dontAnimate().into(holder.ivCardBg);
            } else {
                holder.ivCardBg.setImageResource(R.mipmap.nash_card_bg);
            }
            // These colours come from the holder's capture at inflation. That undoes the fixed
            // grey values the disabled branch may have set on this recycled view earlier.
            holder.tvName.setTextColor(holder.nameColor);
            holder.tvEndTime.setTextColor(holder.endTimeColor);
            holder.tvShop.setTextColor(holder.shopColor);
            // tvAmount and tvDou have their backgrounds, not their text colours, changed when
            // disabled. So the saved drawable state is what gets restored for them.
            restoreBackground(holder.tvAmount, holder.amountBg);
            holder.tvInstructions.setTextColor(holder.instructionsColor);
            restoreBackground(holder.tvDou, holder.douBg);
            holder.tvYu.setTextColor(holder.yuColor);
            holder.tvCurrency.setTextColor(holder.currencyColor);
            holder.tvBlanceBefore.setTextColor(holder.beforeColor);
            holder.tvBlanceAfter.setTextColor(holder.afterColor);
        } else {
            holder.ivCardBg.setImageResource(R.mipmap.nash_card_gray_bg);
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.color_727479_50));
            holder.tvEndTime.setTextColor(ContextCompat.getColor(context,R.color.color_999999_50));
            holder.tvShop.setTextColor(ContextCompat.getColor(context,R.color.color_999999_50));
            holder.tvAmount.setBackgroundColor(ContextCompat.getColor(context,R.color.color_7f8a9a_30));
            holder.tvInstructions.setTextColor(ContextCompat.getColor(context,R.color.color_999999_50));
            holder.tvDou.setBackgroundColor(ContextCompat.getColor(context,R.color.color_999999_50));
            holder.tvYu.setTextColor(ContextCompat.getColor(context,R.color.color_383b43_50));
            holder.tvCurrency.setTextColor(ContextCompat.getColor(context,R.color.color_383b43_50));
            holder.tvBlanceBefore.setTextColor(ContextCompat.getColor(context,R.color.color_383b43_50));
            holder.tvBlanceAfter.setTextColor(ContextCompat.getColor(context,R.color.color_383b43_50));
        }
    }

    /**
     * A view without a background gives null, and restoreBackground then clears the background.
     */
    private Drawable.ConstantState backgroundState(View view) {
        Drawable bg = view.getBackground();
        return bg == null ? null : bg.getConstantState();
    }

    private void restoreBackground(View view, Drawable.ConstantState state) {
        // newDrawable makes a fresh drawable from the saved state each time a row is restored,
        // rather than reusing the object taken at inflation.
        view.setBackgroundDrawable(state == null ? null : state.newDrawable(context.getResources()));
    }

    class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.llShop)
        LinearLayout llShop;
        @BindView(R.id.tvShop)
        TextView tvShop;
        @BindView(R.id.tvEndTime)
        TextView tvEndTime;
        @BindView(R.id.tvAmount)
        TextView tvAmount;
        @BindView(R.id.tvBlanceBefore)
        TextView tvBlanceBefore;
        @BindView(R.id.tvBlanceAfter)
        TextView tvBlanceAfter;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.tvCurrency)
        TextView tvCurrency;
        @BindView(R.id.llInstructions)
        LinearLayout llInstructions;
        @BindView(R.id.tvInstructions)
        TextView tvInstructions;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivCardBg)
        ImageView ivCardBg;
        @BindView(R.id.tvYu)
        TextView tvYu;
        @BindView(R.id.tvDou)
        TextView tvDou;
        @BindView(R.id.rlCardbg)
        RelativeLayout rlCardbg;

        /**
         * The text colours each view had when the row was inflated, kept so setEnable can restore
         * them.
         */
        ColorStateList nameColor, endTimeColor, shopColor, instructionsColor, yuColor, currencyColor, beforeColor, afterColor;
        /**
         * Background states of tvAmount and tvDou at inflation; either may be null when the layout
         * gives that view no background.
         */
        Drawable.ConstantState amountBg, douBg;

        public ViewHolder(View view) {
            // The bind must come first, because the colour and background reads below need the
            // bound fields, which are null until then.
            ButterKnife.bind(this, view);
            nameColor = tvName.getTextColors();
            endTimeColor = tvEndTime.getTextColors();
            shopColor = tvShop.getTextColors();
            instructionsColor = tvInstructions.getTextColors();
            yuColor = tvYu.getTextColors();
            currencyColor = tvCurrency.getTextColors();
            beforeColor = tvBlanceBefore.getTextColors();
            afterColor = tvBlanceAfter.getTextColors();
            amountBg = backgroundState(tvAmount);
            douBg = backgroundState(tvDou);
        }
    }
}
