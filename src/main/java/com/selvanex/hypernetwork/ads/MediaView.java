/*
 * Shows a native ad's media inside a RelativeLayout: setNativeAd picks carousel, video or cover
 * image content, builds the matching view and adds it on top. The view starts with a faint grey
 * background. Every content view shares one fill-parent layout params object created in the
 * constructor. Image content is loaded by passing its URL to MediaViewContentSetter.
 */
package com.selvanex.hypernetwork.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvanex.hypernetwork.ads.internal.mediaview_content.CarouselContent;
import com.selvanex.hypernetwork.ads.internal.mediaview_content.ImageContent;
import com.selvanex.hypernetwork.ads.internal.mediaview_content.VideoContent;
import com.selvanex.hypernetwork.ads.internal.util.HADLog;
import com.selvanex.hypernetwork.ads.internal.util.MediaViewContentSetter;

public class MediaView extends RelativeLayout {

    private ImageContent imageContent;
    private VideoContent videoContent;
    private CarouselContent carouselContent;
    private Context context;
    /**
     * Alpha 51 of 255 gives 20% opacity over a grey-blue of red 145, green 150 and blue 165.
     */
    private static final int defaultBackgroundColor = Color.argb(51, 145, 150, 165);
    /**
     * One instance shared by every content view added here, so each one fills this layout.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Delegates with null attributes, so this constructor also sets the default background.
     */
    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context   = context;

        setBackgroundColor(defaultBackgroundColor);

        layoutParams  = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
    }

    /**
     * Unlike the other two constructors, this one sets no background color.
     */
    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context   = context;
        layoutParams  = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
    }

    /**
     * Does nothing unless nativeAd is loaded. Shows one content type by priority: carousel, then
     * non-empty video, then a non-empty cover image URL. With none of these, the view is set to
     * GONE, and otherwise made visible again. Each call adds a new child view.
     */
    public void setNativeAd(NativeAd nativeAd){
        // nativeAd must be non-null; an unloaded ad leaves the view and its visibility unchanged.
        if( nativeAd.isLoaded() ){
            setVisibility(View.VISIBLE);
            String coverImageURL = null;


            // Read before the branch choice because only the last branch uses it; a null cover
            // image leaves the URL null.
            if( nativeAd.getAdCoverImage() != null ){
                coverImageURL = nativeAd.getAdCoverImage().getUrl();
            }

            if( nativeAd.getCarousel() != null ){

                carouselContent = new CarouselContent( context , nativeAd.getCarousel()) ;
                carouselContent.setLayoutParams( layoutParams );

                carouselContent.setVisibility(View.VISIBLE);
                addView(carouselContent);
                // Puts the new child in front of content added by earlier calls, since old
                // children are not removed.
                bringChildToFront( carouselContent );

            }
            else if( nativeAd.getVideo() != null && !nativeAd.getVideo().isEmpty() ){
                HADLog.d("showing video");
                videoContent = new VideoContent( context , nativeAd ) ;
                videoContent.setLayoutParams( layoutParams );

                videoContent.setVisibility(View.VISIBLE);
                addView(videoContent);
                bringChildToFront( videoContent );
            }
            else if( coverImageURL != null && !coverImageURL.isEmpty() ){
                // Unlike the carousel and video content, the image view's visibility is not set
                // here.
                imageContent = new ImageContent( context ) ;
                imageContent.setLayoutParams( layoutParams );

                addView( imageContent );
                bringChildToFront( imageContent);

                // The URL goes to a MediaViewContentSetter built around imageContent, after the
                // view is attached.
                new MediaViewContentSetter( imageContent ).exec( coverImageURL );

            }else{
                // Hides the whole view; a later call with media sets it back to VISIBLE at the
                // top.
                setVisibility(View.GONE);
            }


        }
    }

}
