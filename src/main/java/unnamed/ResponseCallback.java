/*
 * Callback contract for a call: one method receives the failure's IOException, the other the
 * response.
 */
package unnamed;

import java.io.IOException;

public interface ResponseCallback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
