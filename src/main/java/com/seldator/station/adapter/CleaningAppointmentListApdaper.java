/*
 * Shows products in a two-column list: each list row holds a left and a right cell, so row r draws
 * products 2r and 2r+1. getView reuses rows through the ViewHolder tag, and setHolderData picks
 * the two products. boundLeftData and boundRighData then fill a cell's icon, title, labels and
 * price and hook its click. A tap reads the product back from the cell's tag and, for a positive
 * id, starts the goods confirmation screen through ActivityStartUtils.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldator.station.R;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.SKUValue;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

import java.util.List;

public class CleaningAppointmentListApdaper extends BaseAdapter {

	List<ProductType> data;
	Context context;
	LayoutInflater inflater;

	public CleaningAppointmentListApdaper(Context context,
			List<ProductType> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getDataCount();
	}

	// Two products per row
	private int getDataCount() {
		// Row count is the product count divided by two, rounded up: 5 products give 5 / 2 + 1 = 3
		// rows, 4 give 2, and an empty or null list gives 0.
		int dataCount = 0;
		if (data != null && data.size() > 0) {
			int y = data.size() % 2;
			if (y == 0) {
				dataCount = data.size() / 2;
			} else {
				dataCount = data.size() / 2 + 1;
			}
		}
		return dataCount;
	}

	@Override
	public ProductType getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_cleaning_appointer_list_includ, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderData(holder, position);
		return convertView;
	}

	private void setHolderData(ViewHolder holder, int position) {
		if (holder != null) {
			// The row position maps to the product index of its left cell. The left product always
			// exists because the row count is rounded up. Example with 5 products: row 2 gives cut
			// 4, and 5 is not below 5, so the right cell is hidden.
			int cut = position * 2;
			if (cut + 1 < data.size()) {
				boundRighData(holder, getItem(cut + 1));
			} else {
				boundRighData(holder, null);
			}
			boundLeftData(holder, getItem(cut));
		}
	}

	private void boundLeftData(ViewHolder holder, final ProductType item) {
		if (item == null) {
			holder.vLeft.setVisibility(View.INVISIBLE);
		} else {
			holder.vLeft.setVisibility(View.VISIBLE);
			// The cell's child views are looked up by id on every bind, since the holder stores
			// only the two cell roots.
			ImageView vICon = (ImageView) holder.vLeft
					.findViewById(R.id.ivIcon);
			TextView tvTitle = (TextView) holder.vLeft
					.findViewById(R.id.tvTitle);
			TextView tvSubTitle = (TextView) holder.vLeft
					.findViewById(R.id.tvSubTitle);
			TextView tvPrice = (TextView) holder.vLeft
					.findViewById(R.id.tvPrice);
			ImageLoad.loadImage(context, vICon, item.getListPic());
			tvTitle.setText(item.getName());
			tvSubTitle.setText(StringUtils.groupArrayToStringUseFalg(
					item.getLabel1(), "\n"));
			SKUValue price = item.getPrice();
			if (price != null) {
				// Any null along the price chain is swallowed and the price text stays empty,
				// so a recycled view never keeps another product's price.
				tvPrice.setText("");
				try {
					// The price reads as currency symbol, amount, a slash and the unit, with a
					// fixed suffix added only when a maximum price is set.
					String priceStr = price.getPrice().getCurrencySymbol()
							+ price.getPrice().getAmount() + "/"
							+ price.getUnit().getUnit()
							+ (price.getMaxPrice() == null ? "" : "起");
					if (!StringUtils.isEmpty(priceStr)) {
						tvPrice.setText(priceStr);
					}
				} catch (Exception e) {
				}
			} else {
				tvPrice.setText("");
			}
			// The product is stored on the cell so the click handler reads the item of the current
			// bind from the view's tag.
			holder.vLeft.setTag(item);
			holder.vLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductType type = (ProductType) v.getTag();
					jumpAction(type);
				}
			});
		}
	}

	private void boundRighData(ViewHolder holder, final ProductType item) {
		if (item == null) {
			// INVISIBLE keeps the empty cell's space in the row layout instead of removing it.
			holder.vRight.setVisibility(View.INVISIBLE);
		} else {
			holder.vRight.setVisibility(View.VISIBLE);
			ImageView vICon = (ImageView) holder.vRight
					.findViewById(R.id.ivIcon);
			TextView tvTitle = (TextView) holder.vRight
					.findViewById(R.id.tvTitle);
			TextView tvSubTitle = (TextView) holder.vRight
					.findViewById(R.id.tvSubTitle);
			TextView tvPrice = (TextView) holder.vRight
					.findViewById(R.id.tvPrice);
			// Same binding as the left cell, applied to vRight.
			tvTitle.setText(item.getName());
			tvSubTitle.setText(StringUtils.groupArrayToStringUseFalg(
					item.getLabel1(), "\n"));
			SKUValue price = item.getPrice();
			if (price != null) {
				tvPrice.setText("");
				try {
					String priceStr = price.getPrice().getCurrencySymbol()
							+ price.getPrice().getAmount() + "/"
							+ price.getUnit().getUnit()
							+ (price.getMaxPrice() == null ? "" : "起");
					if (!StringUtils.isEmpty(priceStr)) {
						tvPrice.setText(priceStr);
					}
				} catch (Exception e) {
				}
			} else {
				tvPrice.setText("");
			}
			holder.vRight.setTag(item);
			ImageLoad.loadImage(context, vICon, item.getListPic());
			tvTitle.setText(item.getName());
			holder.vRight.setTag(item);
			holder.vRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductType type = (ProductType) v.getTag();
					jumpAction(type);
				}
			});
		}
	}

	private void jumpAction(ProductType type) {
		// A tap on a product without a positive id does nothing.
		if (type != null && type.getId() > 0) {
			ActivityStartUtils.startGoodConfirmActivity(context, type.getId());
		}
	}

	class ViewHolder {
		@BindView(R.id.vLeft)
		View vLeft;
		@BindView(R.id.vRight)
		View vRight;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
