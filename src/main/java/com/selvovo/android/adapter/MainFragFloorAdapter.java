/*
 * Turns a list of floor entries into rows of a list view, using one of six row layouts per floor
 * and filling one to four image slots plus a title line from the floor's ads and menu name.
 * getView() picks the layout from getItemViewType() and inflates it only when no recycled row is
 * handed in. It keeps the row's child views in a holder stored as the view's tag, loads each slot
 * through IImageLoad and attaches a new click listener to every slot. Each listener stores only
 * the row position and re-reads that floor's ads when clicked. It then either starts
 * ProductDetailActivity with the ad's param as "itemid" and "buytype" set to "cart", or shows a
 * short toast. The context passed to the constructor serves inflation, toasts and activity starts
 * alike.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.R;
import com.selvovo.android.bean.IndexBean;
import com.selvovo.android.net.IImageLoad;
import com.selvovo.android.ui.ProductDetailActivity;

import java.util.List;

/**
 * Description : 首页楼层列表适配器
 */
public class MainFragFloorAdapter extends BaseAdapter {

    /**
     * View type ids 0 to 5, the values getItemViewType() can return for floorlayout "1" to "6".
     * getView() switches on them to choose the layout, the holder class and the listeners.
     * getViewTypeCount() must stay equal to how many of them there are.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;
    private static final int TYPE_SIX = 5;

    /**
     * Used for inflating rows, showing toasts and starting ProductDetailActivity from every
     * listener.
     */
    private Context context;
    /**
     * The floors shown, held as the same list object the caller passed. It may be null, which
     * getCount() turns into zero rows.
     */
    private List<IndexBean.FloorBean> mData = null;
    /**
     * Shared by all listeners. Each onClick builds a new Intent here right before starting the
     * activity, so the field holds only the last one built.
     */
    private Intent intent;

    /**
     * Stores both arguments as given, with no copying or checks. A null or empty list simply
     * yields no rows.
     */
    public MainFragFloorAdapter(Context context, List<IndexBean.FloorBean> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Both null and an empty list report zero rows, so the list view asks getView() for
        // nothing.
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects position in 0 .. getCount() - 1, which also means mData is not null here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    /**
     * Example: floorlayout "3" parses to 3 and gives type 2, TYPE_THREE. A value Integer.parseInt
     * cannot read throws NumberFormatException, and the list view asks for this on every row it
     * lays out.
     */
    @Override
    public int getItemViewType(int position) {
        // floorlayout is 1-based, view types must be 0 .. getViewTypeCount() - 1
        return Integer.parseInt(mData.get(position).getFloorlayout()) - 1;
    }

    @Override
    public int getViewTypeCount() {
        // The list view keeps one recycle pool per type. A convertView reaching getView() was
        // therefore built for the same type, and its tag holds that type's holder, which the casts
        // below depend on.
        return 6;
    }

    /**
     * Each case follows the same three steps: get a holder (inflate and look up children, or read
     * the tag back), bind images and title, then bind listeners. Every case reads ads.get(0)
     * without a size check, so each floor must carry at least one ad. An empty ads list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recomputed from the same data the list view used to pick convertView, so the switch and
        // the recycled view agree while the data is unchanged.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ONE:
                ViewHolderOne mHolderOne;
                if (convertView == null) {
                    // Inflating with the parent but attachToRoot false applies the layout's XML
                    // layout params and leaves adding the row to the list view.
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_one, parent, false);
                    mHolderOne = new ViewHolderOne();
                    mHolderOne.floor_one_img = convertView.findViewById(R.id.floor_one_img);
                    mHolderOne.title_line_one = convertView.findViewById(R.id.title_line_one);
                    // Keeping the holder as the tag lets every later reuse of this view skip the
                    // findViewById lookups.
                    convertView.setTag(mHolderOne);
                } else {
                    mHolderOne = (ViewHolderOne) convertView.getTag();
                }
                // Only ads[0] is shown in this layout. Any further ads of the floor stay unused
                // here.
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderOne.floor_one_img);
                mHolderOne.title_line_one.setText(mData.get(position).getMenuname());

                // A new listener is set on every bind and replaces the one a recycled view
                // carried, so a click reaches the floor now shown, not the one the view was first
                // built for.
                OneMyListener oneMyListener = new OneMyListener(position);
                mHolderOne.floor_one_img.setOnClickListener(oneMyListener);
                break;
            case TYPE_TWO:
                ViewHolderTwo mHolderTwo;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_two, parent, false);
                    mHolderTwo = new ViewHolderTwo();
                    mHolderTwo.floor_two_left_img = convertView.findViewById(R.id.floor_two_left_img);
                    mHolderTwo.floor_two_right_img = convertView.findViewById(R.id.floor_two_right_img);
                    mHolderTwo.title_line_two = convertView.findViewById(R.id.title_line_two);
                    convertView.setTag(mHolderTwo);
                } else {
                    mHolderTwo = (ViewHolderTwo) convertView.getTag();
                }
                // The left slot takes ads[0] for any size. Example for the right slot: size 2
                // loads ads[1], while size 1 or 3 gets the placeholder.
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderTwo.floor_two_left_img);
                // The right slot is loaded only when there are exactly two ads. Otherwise it gets
                // the placeholder, so a recycled row keeps no image of another floor.
                if (mData.get(position).getAds().size() == 2) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(1).getImage(), mHolderTwo.floor_two_right_img);
                } else {
                    IImageLoad.loadImage("", mHolderTwo.floor_two_right_img);
                }
                mHolderTwo.title_line_two.setText(mData.get(position).getMenuname());

                // TwoMyListener2 repeats the "exactly two ads" test of the load above. A right
                // slot showing the placeholder therefore toasts on click rather than opening a
                // product.
                TwoMyListener twoMyListener = new TwoMyListener(position);
                TwoMyListener2 twoMyListener2 = new TwoMyListener2(position);
                mHolderTwo.floor_two_left_img.setOnClickListener(twoMyListener);
                mHolderTwo.floor_two_right_img.setOnClickListener(twoMyListener2);
                break;
            case TYPE_THREE:
                ViewHolderThree mHolderThree;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_three, parent, false);
                    mHolderThree = new ViewHolderThree();
                    mHolderThree.floor_three_left_img = convertView.findViewById(R.id.floor_three_left_img);
                    mHolderThree.floor_three_center_img = convertView.findViewById(R.id.floor_three_center_img);
                    mHolderThree.floor_three_right_img = convertView.findViewById(R.id.floor_three_right_img);
                    mHolderThree.title_line_three = convertView.findViewById(R.id.title_line_three);
                    convertView.setTag(mHolderThree);
                } else {
                    mHolderThree = (ViewHolderThree) convertView.getTag();
                }
                // The left slot needs ads[0]. An empty ads list throws here before any placeholder
                // is set for the other two slots.
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderThree.floor_three_left_img);
                // Slot n is loaded only when ads holds at least n + 1 entries, and gets the
                // placeholder otherwise, so a recycled row keeps no image of another floor. For
                // example, two ads fill the left and center slots and the right one shows the
                // placeholder.
                if (mData.get(position).getAds().size() >= 2) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(1).getImage(), mHolderThree.floor_three_center_img);
                } else {
                    IImageLoad.loadImage("", mHolderThree.floor_three_center_img);
                }
                if (mData.get(position).getAds().size() >= 3) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(2).getImage(), mHolderThree.floor_three_right_img);
                } else {
                    IImageLoad.loadImage("", mHolderThree.floor_three_right_img);
                }
                mHolderThree.title_line_three.setText(mData.get(position).getMenuname());

                // Listener n opens ads[n - 1]. The center and right listeners test the same bounds
                // used for loading, at least 2 and at least 3, so with two ads the right slot
                // toasts.
                ThreeMyListener threeMyListener = new ThreeMyListener(position);
                ThreeMyListener2 threeMyListener2 = new ThreeMyListener2(position);
                ThreeMyListener3 threeMyListener3 = new ThreeMyListener3(position);
                mHolderThree.floor_three_left_img.setOnClickListener(threeMyListener);
                mHolderThree.floor_three_center_img.setOnClickListener(threeMyListener2);
                mHolderThree.floor_three_right_img.setOnClickListener(threeMyListener3);
                break;
            // Same three-slot scheme as TYPE_THREE in another arrangement: left top, left footer
            // and right take ads[0], ads[1] and ads[2].
            case TYPE_FOUR:
                ViewHolderFour mHolderFour;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_four, parent, false);
                    mHolderFour = new ViewHolderFour();
                    mHolderFour.floor_four_left_top_img = convertView.findViewById(R.id.floor_four_left_top_img);
                    mHolderFour.floor_four_left_footer_img = convertView.findViewById(R.id.floor_four_left_footer_img);
                    mHolderFour.floor_four_right_img = convertView.findViewById(R.id.floor_four_right_img);
                    mHolderFour.title_line_four = convertView.findViewById(R.id.title_line_four);
                    convertView.setTag(mHolderFour);
                } else {
                    mHolderFour = (ViewHolderFour) convertView.getTag();
                }
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderFour.floor_four_left_top_img);
                // Example: with two ads the footer gets ads[1] and the right slot the placeholder.
                // With one ad both get the placeholder.
                if (mData.get(position).getAds().size() >= 2) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(1).getImage(), mHolderFour.floor_four_left_footer_img);
                } else {
                    IImageLoad.loadImage("", mHolderFour.floor_four_left_footer_img);
                }
                if (mData.get(position).getAds().size() >= 3) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(2).getImage(), mHolderFour.floor_four_right_img);
                } else {
                    IImageLoad.loadImage("", mHolderFour.floor_four_right_img);
                }
                mHolderFour.title_line_four.setText(mData.get(position).getMenuname());

                // FourMyListener2 and FourMyListener3 check for at least 2 and at least 3 ads, the
                // same bounds as the loads, so what a slot shows and what a click opens stay in
                // step.
                FourMyListener fourMyListener = new FourMyListener(position);
                FourMyListener2 fourMyListener2 = new FourMyListener2(position);
                FourMyListener3 fourMyListener3 = new FourMyListener3(position);
                mHolderFour.floor_four_left_top_img.setOnClickListener(fourMyListener);
                mHolderFour.floor_four_left_footer_img.setOnClickListener(fourMyListener2);
                mHolderFour.floor_four_right_img.setOnClickListener(fourMyListener3);
                break;
            // Mirror of TYPE_FOUR: one left slot and two stacked right slots, filled from ads[0],
            // ads[1] and ads[2].
            case TYPE_FIVE:
                ViewHolderFive mHolderFive;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_five, parent, false);
                    mHolderFive = new ViewHolderFive();
                    mHolderFive.floor_five_left_img = convertView.findViewById(R.id.floor_five_left_img);
                    mHolderFive.floor_five_right_top_img = convertView.findViewById(R.id.floor_five_right_top_img);
                    mHolderFive.floor_five_right_footer_img = convertView.findViewById(R.id.floor_five_right_footer_img);
                    mHolderFive.title_line_five = convertView.findViewById(R.id.title_line_five);
                    convertView.setTag(mHolderFive);
                } else {
                    mHolderFive = (ViewHolderFive) convertView.getTag();
                }
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderFive.floor_five_left_img);
                // Same at-least-n rule as the other multi-slot layouts. Ads past the third are not
                // shown.
                if (mData.get(position).getAds().size() >= 2) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(1).getImage(), mHolderFive.floor_five_right_top_img);
                } else {
                    IImageLoad.loadImage("", mHolderFive.floor_five_right_top_img);
                }
                if (mData.get(position).getAds().size() >= 3) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(2).getImage(), mHolderFive.floor_five_right_footer_img);
                } else {
                    IImageLoad.loadImage("", mHolderFive.floor_five_right_footer_img);
                }
                mHolderFive.title_line_five.setText(mData.get(position).getMenuname());

                // Listener k opens ads[k - 1]. The second and third check the same size bounds as
                // the loads above.
                FiveMyListener fiveMyListener = new FiveMyListener(position);
                FiveMyListener2 fiveMyListener2 = new FiveMyListener2(position);
                FiveMyListener3 fiveMyListener3 = new FiveMyListener3(position);
                mHolderFive.floor_five_left_img.setOnClickListener(fiveMyListener);
                mHolderFive.floor_five_right_top_img.setOnClickListener(fiveMyListener2);
                mHolderFive.floor_five_right_footer_img.setOnClickListener(fiveMyListener3);
                break;
            // Largest layout with four slots. Ads past the fourth are never shown.
            case TYPE_SIX:
                ViewHolderSix mHolderSix;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_frag_floor_six, parent, false);
                    mHolderSix = new ViewHolderSix();
                    mHolderSix.floor_six_left_top_img = convertView.findViewById(R.id.floor_six_left_top_img);
                    mHolderSix.floor_six_left_footer_img = convertView.findViewById(R.id.floor_six_left_footer_img);
                    mHolderSix.floor_six_right_top_img = convertView.findViewById(R.id.floor_six_right_top_img);
                    mHolderSix.floor_six_right_footer_img = convertView.findViewById(R.id.floor_six_right_footer_img);
                    mHolderSix.title_line_six = convertView.findViewById(R.id.title_line_six);
                    convertView.setTag(mHolderSix);
                } else {
                    mHolderSix = (ViewHolderSix) convertView.getTag();
                }
                // Four slots in the order left top, left footer, right top, right footer. They
                // load when the size is at least 1, 2, 3 and 4, and get the placeholder otherwise.
                IImageLoad.loadImage(mData.get(position).getAds().get(0).getImage(), mHolderSix.floor_six_left_top_img);
                // Example: three ads fill left top, left footer and right top, and right footer
                // gets the placeholder.
                if (mData.get(position).getAds().size() >= 2) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(1).getImage(), mHolderSix.floor_six_left_footer_img);
                } else {
                    IImageLoad.loadImage("", mHolderSix.floor_six_left_footer_img);
                }
                if (mData.get(position).getAds().size() >= 3) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(2).getImage(), mHolderSix.floor_six_right_top_img);
                } else {
                    IImageLoad.loadImage("", mHolderSix.floor_six_right_top_img);
                }
                if (mData.get(position).getAds().size() >= 4) {
                    IImageLoad.loadImage(mData.get(position).getAds().get(3).getImage(), mHolderSix.floor_six_right_footer_img);
                } else {
                    IImageLoad.loadImage("", mHolderSix.floor_six_right_footer_img);
                }
                mHolderSix.title_line_six.setText(mData.get(position).getMenuname());

                // Listener k opens ads[k - 1]. SixMyListener2 to SixMyListener4 test the size
                // against 2, 3 and 4, the bounds the loads above use.
                SixMyListener sixMyListener = new SixMyListener(position);
                SixMyListener2 sixMyListener2 = new SixMyListener2(position);
                SixMyListener3 sixMyListener3 = new SixMyListener3(position);
                SixMyListener4 sixMyListener4 = new SixMyListener4(position);
                mHolderSix.floor_six_left_top_img.setOnClickListener(sixMyListener);
                mHolderSix.floor_six_left_footer_img.setOnClickListener(sixMyListener2);
                mHolderSix.floor_six_right_top_img.setOnClickListener(sixMyListener3);
                mHolderSix.floor_six_right_footer_img.setOnClickListener(sixMyListener4);
                break;
            default:
                break;
        }
        // Returns the bound row, either freshly inflated or the recycled convertView.
        return convertView;
    }

    /**
     * Child views of the one-slot layout, looked up once at inflation and kept as the row's tag.
     */
    private class ViewHolderOne {
        ImageView floor_one_img;
        TextView title_line_one;
    }

    /**
     * Child views of the two-slot layout, the left and right images plus the title line.
     */
    private class ViewHolderTwo {
        ImageView floor_two_left_img, floor_two_right_img;
        TextView title_line_two;
    }

    /**
     * Child views of the three-slot layout: left, center and right images in ads order, plus the
     * title.
     */
    private class ViewHolderThree {
        ImageView floor_three_left_img, floor_three_center_img, floor_three_right_img;
        TextView title_line_three;
    }

    /**
     * Child views of TYPE_FOUR; the image fields map to ads[0], ads[1] and ads[2] in declaration
     * order.
     */
    private class ViewHolderFour {
        ImageView floor_four_left_top_img, floor_four_left_footer_img, floor_four_right_img;
        TextView title_line_four;
    }

    /**
     * Child views of TYPE_FIVE; the image fields map to ads[0], ads[1] and ads[2] in declaration
     * order.
     */
    private class ViewHolderFive {
        ImageView floor_five_left_img, floor_five_right_top_img, floor_five_right_footer_img;
        TextView title_line_five;
    }

    /**
     * Child views of TYPE_SIX; the four image fields map to ads[0] to ads[3] in declaration order.
     */
    private class ViewHolderSix {
        ImageView floor_six_left_top_img, floor_six_left_footer_img, floor_six_right_top_img, floor_six_right_footer_img;
        TextView title_line_six;
    }

    /**
     * Click handler for the single slot of the one-slot layout. It keeps only the position and
     * looks the floor up in mData at click time.
     */
    class OneMyListener implements View.OnClickListener {
        int mPosition;

        public OneMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // This is the only first-slot listener that checks the param. TextUtils.isEmpty counts
            // both null and "" as empty, and in that case it toasts instead of starting the
            // activity.
            if (TextUtils.isEmpty(mData.get(mPosition).getAds().get(0).getParam()))
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                // The clicked ad's param becomes the "itemid" extra and "buytype" is always
                // "cart". The activity is started from the adapter's context.
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Left slot of the two-slot layout. It opens ads[0] with no size or param check, since
     * getView() has already read ads.get(0) for this floor.
     */
    class TwoMyListener implements View.OnClickListener {
        int mPosition;

        public TwoMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
            intent.putExtra("buytype", "cart");
            context.startActivity(intent);
        }
    }

    /**
     * Right slot of the two-slot layout, bound to ads[1].
     */
    class TwoMyListener2 implements View.OnClickListener {
        int mPosition;

        public TwoMyListener2(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Matches getView(): only exactly two ads opens ads[1]. With one or three ads the slot
            // shows the placeholder, so a click toasts.
            if (mData.get(mPosition).getAds().size() != 2)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(1).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Left slot of the three-slot layout. It opens ads[0] without checks.
     */
    class ThreeMyListener implements View.OnClickListener {
        int mPosition;

        public ThreeMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
            intent.putExtra("buytype", "cart");
            context.startActivity(intent);
        }
    }

    /**
     * Center slot of the three-slot layout, bound to ads[1].
     */
    class ThreeMyListener2 implements View.OnClickListener {
        int mPosition;

        public ThreeMyListener2(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Fewer than two ads means the center slot shows the placeholder, so the click only
            // toasts.
            if (mData.get(mPosition).getAds().size() < 2)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(1).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Right slot of the three-slot layout, bound to ads[2].
     */
    class ThreeMyListener3 implements View.OnClickListener {
        int mPosition;

        public ThreeMyListener3(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // A size of 3 or more opens ads[2], the image getView() loaded into this slot.
            if (mData.get(mPosition).getAds().size() < 3)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(2).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Left top slot of TYPE_FOUR. It opens ads[0] without checks.
     */
    class FourMyListener implements View.OnClickListener {
        int mPosition;

        public FourMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
            intent.putExtra("buytype", "cart");
            context.startActivity(intent);
        }
    }

    /**
     * Left footer slot of TYPE_FOUR, bound to ads[1].
     */
    class FourMyListener2 implements View.OnClickListener {
        int mPosition;

        public FourMyListener2(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Example: one ad gives size 1 < 2, so this toasts and ads[1] is never read.
            if (mData.get(mPosition).getAds().size() < 2)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(1).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Right slot of TYPE_FOUR, bound to ads[2].
     */
    class FourMyListener3 implements View.OnClickListener {
        int mPosition;

        public FourMyListener3(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            if (mData.get(mPosition).getAds().size() < 3)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(2).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Left slot of TYPE_FIVE. It opens ads[0] without checks.
     */
    class FiveMyListener implements View.OnClickListener {
        int mPosition;

        public FiveMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
            intent.putExtra("buytype", "cart");
            context.startActivity(intent);
        }
    }

    /**
     * Right top slot of TYPE_FIVE, bound to ads[1] and active from two ads up.
     */
    class FiveMyListener2 implements View.OnClickListener {
        int mPosition;

        public FiveMyListener2(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            if (mData.get(mPosition).getAds().size() < 2)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(1).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Right footer slot of TYPE_FIVE, bound to ads[2] and active from three ads up.
     */
    class FiveMyListener3 implements View.OnClickListener {
        int mPosition;

        public FiveMyListener3(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            if (mData.get(mPosition).getAds().size() < 3)
                Toast.makeText(context, "目前没有该商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(2).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Left top slot of TYPE_SIX. It opens ads[0] without checks.
     */
    class SixMyListener implements View.OnClickListener {
        int mPosition;

        public SixMyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("itemid", mData.get(mPosition).getAds().get(0).getParam());
            intent.putExtra("buytype", "cart");
            context.startActivity(intent);
        }
    }

    /**
     * Left footer slot of TYPE_SIX, bound to ads[1] and active from two ads up.
     */
    class SixMyListener2 implements View.OnClickListener {
        int mPosition;

        public SixMyListener2(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            if (mData.get(mPosition).getAds().size() < 2)
                Toast.makeText(context, "目前没有改商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(1).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Right top slot of TYPE_SIX, bound to ads[2] and active from three ads up.
     */
    class SixMyListener3 implements View.OnClickListener {
        int mPosition;

        public SixMyListener3(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            if (mData.get(mPosition).getAds().size() < 3)
                Toast.makeText(context, "目前没有改商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(2).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Right footer slot of TYPE_SIX, bound to ads[3], the highest index any listener reads.
     */
    class SixMyListener4 implements View.OnClickListener {
        int mPosition;

        public SixMyListener4(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // Example: with three ads, 3 < 4, so the toast shows and get(3) is never reached,
            // matching the placeholder getView() loaded for this slot.
            if (mData.get(mPosition).getAds().size() < 4)
                Toast.makeText(context, "目前没有改商品！", Toast.LENGTH_SHORT).show();
            else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("itemid", mData.get(mPosition).getAds().get(3).getParam());
                intent.putExtra("buytype", "cart");
                context.startActivity(intent);
            }
        }
    }
}
