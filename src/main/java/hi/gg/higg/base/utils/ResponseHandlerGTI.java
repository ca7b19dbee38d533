/*
 * Response handler that shows a progress dialog when a request starts and hides it when the
 * request finishes, if asked to at construction. The progress calls work only when the activity is
 * a DialogActivity; for any other activity the ClassCastException is caught and ignored, and the
 * request goes on. Each failure overload calls showError and then the library's own version. All
 * other overrides just pass the call to the superclass.
 */
package hi.gg.higg.base.utils;

import android.app.Activity;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.ui.activity.DialogActivity;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class ResponseHandlerGTI extends AsyncHttpResponseHandler {

  /**
   * Must be a DialogActivity for the progress dialog to appear; the cast happens in onStart and
   * onFinish.
   */
  Activity activity;
  /**
   * When false, onStart and onFinish skip the progress calls.
   */
  boolean showLoadingDialog;

  public ResponseHandlerGTI(Activity activity, boolean showLoadingDialog) {
    this.activity = activity;
    this.showLoadingDialog = showLoadingDialog;
  }

  /**
   * From here on, overrides that only call super keep the library's behaviour unchanged.
   */
  @Override public String getCharset() {
    return super.getCharset();
  }

  @Override public Header[] getRequestHeaders() {
    return super.getRequestHeaders();
  }

  @Override public URI getRequestURI() {
    return super.getRequestURI();
  }

  @Override public boolean getUseSynchronousMode() {
    return super.getUseSynchronousMode();
  }

  @Override protected void handleMessage(Message msg) {
    super.handleMessage(msg);
  }

  private void showError() {
  }

  @Override protected Message obtainMessage(int responseMessage, Object response) {
    return super.obtainMessage(responseMessage, response);
  }

  /**
   * Every failure overload, this one included, calls showError before delegating.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    showError();
    super.onFailure(statusCode, headers, responseBody, error);
  }

  @Override public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
    showError();
    super.onFailure(statusCode, headers, error, content);
  }

  @Override public void onFailure(int statusCode, Throwable error, String content) {
    showError();
    super.onFailure(statusCode, error, content);
  }

  @Override public void onFailure(Throwable error, String content) {
    showError();
    super.onFailure(error, content);
  }

  @Override public void onFailure(Throwable error) {
    showError();
    super.onFailure(error);
  }

  /**
   * The library calls this after success or failure, so this hides the progress dialog that
   * onStart showed.
   */
  @Override public void onFinish() {
    super.onFinish();
    if (showLoadingDialog) {
      try {
        ((DialogActivity) activity).dismissProgress();
      } catch (ClassCastException e) {

      }
    }
  }

  @Override public void onProgress(int bytesWritten, int totalSize) {
    super.onProgress(bytesWritten, totalSize);
  }

  @Override public void onRetry() {
    super.onRetry();
  }

  /**
   * The progress dialog is shown before the request goes out and matches the dismiss in onFinish.
   */
  @Override public void onStart() {
    super.onStart();
    if (showLoadingDialog) {
      try {
        ((DialogActivity) activity).showProgress();
      } catch (ClassCastException e) {

      }
    }
  }

  /**
   * The success overloads only delegate, so this class does nothing with the response body itself.
   */
  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    super.onSuccess(statusCode, headers, responseBody);
  }

  @Override public void onSuccess(int statusCode, Header[] headers, String responseBody) {
    super.onSuccess(statusCode, headers, responseBody);
  }

  @Override public void onSuccess(int statusCode, String responseBody) {
    super.onSuccess(statusCode, responseBody);
  }

  @Override public void onSuccess(String responseBody) {
    super.onSuccess(responseBody);
  }

  @Override protected void postRunnable(Runnable runnable) {
    super.postRunnable(runnable);
  }

  @Override protected void sendMessage(Message msg) {
    super.sendMessage(msg);
  }

  @Override public void sendResponseMessage(HttpResponse response) throws IOException {
    super.sendResponseMessage(response);
  }

  @Override public void setCharset(String charset) {
    super.setCharset(charset);
  }

  @Override public void setRequestHeaders(Header[] requestHeaders) {
    super.setRequestHeaders(requestHeaders);
  }

  @Override public void setRequestURI(URI requestURI) {
    super.setRequestURI(requestURI);
  }

  @Override public void setUseSynchronousMode(boolean sync) {
    super.setUseSynchronousMode(sync);
  }
}
