// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** Account area (notes/account.md): profile, password, addresses, favourites, feedback, FAQ, messages, version. */
public class AccountApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
