package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.midabex.ap_pms.REItemListActivity.Product;

import java.util.ArrayList;

/**
 * List adapter over Product rows. Each row's checkbox mirrors and writes back the product's box
 * flag.
 */
public class CheckListAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	ArrayList<Product> objects;

    CheckListAdapter(Context context, ArrayList<Product> products) {
		ctx = context;
		objects = products;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		return objects.size();
	}

	  // элемент по позиции
    @Override
	public Object getItem(int position) {
		return objects.get(position);
	}

   // id по позиции
    @Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if the list changes order or size.
		return position;
	}

    // пункт списка
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// используем созданные, но не используемые view
		View view = convertView;
		if (view == null) {
			view = lInflater.inflate(R.layout.boq_checlist,
					parent, false);
		}

		Product p = getProduct(position);
 		int UnitID=p.unitid;

		((TextView) view.findViewById(R.id.tvDescr)).setText(p.desc);

		// заполняем флажок
		CheckBox cbBuy = (CheckBox) view.findViewById(R.id.cbBox);
		// The same listener is shared by every row. It finds its product through the view tag, not
		// through a captured position.
		cbBuy.setOnCheckedChangeListener(myCheckChangList);

		// при перелистывании необходимо затирать checked состояние
		// пишем позицию в таг, чтобы нам знать к какой позиции привязан
		// чекбокс
		cbBuy.setTag(position);
		// The tag must be set before setChecked. A recycled view keeps its listener, so setChecked
		// fires it, and with the new tag it writes p.box back to the right product, which leaves
		// that value unchanged.
		cbBuy.setChecked(p.box);
		
		// Rows with unitid 0 hide the checkbox, but their box flag is still applied and getBox can
		// still return them.
		if(UnitID==0)cbBuy.setVisibility(View.GONE);
		else cbBuy.setVisibility(View.VISIBLE);
		return view;
	}

    Product getProduct(int position) {
		return ((Product) getItem(position));
	}
    
	// содержимое корзины
	ArrayList<Product> getBox() {
		// Returns a new list of the checked products in list order. It is empty when none are
		// checked.
		ArrayList<Product> box = new ArrayList<Product>();
		for (Product p : objects) {
			// на всякий случай проверяем
			if (p.box)
				box.add(p);
		}
		return box;
	}

    // обработчик для чекбоксов
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// меняем данные товара (в корзину или нет)
			System.out.println("===checked===" + isChecked);

                // The tag holds the row position as an Integer, set in getView.
                getProduct((Integer) buttonView.getTag()).box = isChecked;

			System.out.println("===checked===");
		}
	};
}
