package app.chat.fragments;

/**
 * The WhatsApp Business chats: the WhatsApp list over the other package.
 */
public class SecondTabFragment extends FirstTabFragment {

    public SecondTabFragment() {
        chatPackage = "com.whatsapp.w4b";
    }
}
