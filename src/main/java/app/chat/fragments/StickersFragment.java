package app.chat.fragments;

/**
 * WhatsApp's stickers in a grid, like ImagesFragment shows its images.
 */
public class StickersFragment extends ImagesFragment {

    public StickersFragment() {
        folderName = "WhatsApp Stickers";
    }
}
