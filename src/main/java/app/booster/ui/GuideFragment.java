/*
 * Shows one page of a guide. onCreate reads the page number from the "data" argument, onCreateView
 * inflates the guide layout, and onViewCreated fills the title, message and image. Only pages 1 to
 * 5 have content; any other number keeps the layout's defaults.
 */
package app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.GalviTix.Booster.R;

public class GuideFragment extends Fragment {

    public int pageIndex;
    public ImageView tipImage;
    public TextView detailText;
    public TextView titleText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments have to be set before the fragment is created, or getArguments() returns null
        // and this throws NullPointerException. A missing "data" key yields 0, which hits the
        // default case.
        this.pageIndex = getArguments().getInt("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // getView() here returns the view built in onCreateView, the same object as the view
        // parameter.
        this.titleText = getView().findViewById(R.id.titleTxt);
        this.detailText = getView().findViewById(R.id.detailTxt);
        this.tipImage = getView().findViewById(R.id.tipImage);
        // Each case sets the title and message strings and one tip image for its page number.
        switch (pageIndex) {
            case 1:
                this.titleText.setText(R.string.Page1Title);
                this.detailText.setText(R.string.Page1Message);
                this.tipImage.setImageDrawable(getResources().getDrawable(R.drawable.ram_tip1_img));
                break;
            case 2:
                this.titleText.setText(R.string.Page2Title);
                this.detailText.setText(R.string.Page2Message);
                this.tipImage.setImageDrawable(getResources().getDrawable(R.drawable.delete_app_tip2));
                break;
            case 3:
                this.titleText.setText(R.string.Page3Title);
                this.detailText.setText(R.string.Page3Message);
                this.tipImage.setImageDrawable(getResources().getDrawable(R.drawable.update_app_tip3));
                break;
            case 4:
                this.titleText.setText(R.string.Page4Title);
                this.detailText.setText(R.string.Page4Message);
                this.tipImage.setImageDrawable(getResources().getDrawable(R.drawable.unnessary_tip4));
                break;
            case 5:
                this.titleText.setText(R.string.Page5Title);
                this.detailText.setText(R.string.Page5Message);
                this.tipImage.setImageDrawable(getResources().getDrawable(R.drawable.sync_tip4));
                break;
            // Unmatched page numbers leave the text and image as the layout defines them.
            default:
                break;
        }
    }
}
