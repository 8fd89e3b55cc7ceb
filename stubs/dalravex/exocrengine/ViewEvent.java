// Stand-in for dalravex.exocrengine.ViewEvent (the partner's OCR engine): the custom capture
// view's callbacks.
package dalravex.exocrengine;

public interface ViewEvent {
    void onCaptureStart();

    void onFocusStart();

    void onZoom(float ratio);

    void onRecognitionStart();

    void onRecognitionFinish(boolean isFront);

    void onPhotoResult(EXIDCardResult result);

    void onCameraDenied();

    void onBack();
}
