package com.huawei.wiseplayerimp;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * IMediaPlayer
 *
 */
public interface IMediaPlayer {
    /**
     * SDK engine Media player
     */
    int MEDIAPLAYER_ENGINE = 0;

    /**
     * SDK engine Player
     */
    int DMPPLAYER_ENGINE = 1;

    /**
     * SDK engine ffversion player
     */
    int FFVPLAYER_ENGINE = 2;

    /**
     * SDK no engine define
     */
    int NO_ENGINE = -1;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_IO = 1001;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_MALFORMED = 1002;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 1003;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_UNSUPPORTED = 1004;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_TIMED_OUT = 1005;

    /**
     * media player total error code
     */
    int MEDIA_ERROR_SYSTEM = 1006;

    /**
     * Call getPlayUrl fail
     */
    int MEDIA_ERROR_GET_PLAYURL = 1007;

    /**
     * server died
     */
    int MEDIA_ERROR_SERVER_DIED = 101;

    /**
     * unknown error, used for encapsulate other undefined error
     */
    int MEDIA_ERROR_UNKNOWN = 102;

    /**
     * url error
     */
    int MEDIA_URL_ERROR = 100101000;

    /**
     * url array length error
     */
    int MEDIA_URL_ARRAY_LENGTH_ERROR = 100102000;

    /**
     * protocol spec error
     */
    int MEDIA_ERROR_PROTOCOL_SPEC = 100201000;

    /**
     * http client 400 bad request
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_REQUEST_UNKNOWN = 100201400;

    /**
     * http client 401 need user password
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_NEED_USER_PWD = 100201401;

    /**
     * http client 402 code unavailable
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_CODE_UNAVAILABLE = 100201402;

    /**
     * http client 403 page forbidden
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_PAGE_FORBIDDEN = 100201403;

    /**
     * http client 404 page notfound
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_PAGE_NOTFOUND = 100201404;

    /**
     * http client 405 method not allowed
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_METHOD_NOTALLOW = 100201405;

    /**
     * http client 406 response not accept!
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_RESPONSE_NOTACCEPT = 100201406;

    /**
     * http client 407 need proxy
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_NEED_PROXY = 100201407;

    /**
     * http client 408 request timeout
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_REQUEST_TIMEOUT = 100201408;

    /**
     * http client 409 conflict
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_CONFLICT_ERROR = 100201409;

    /**
     * http client 410 page unavailable
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_PAGE_UNAVAILABLE = 100201410;

    /**
     * http client 411 content undefined
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_CONTENT_UNDEFINED = 100201411;

    /**
     * http client 412 condition error
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_CONDITION_ERROR = 100201412;

    /**
     * http client 413 request oversize
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_REQUEST_OVERSIZE = 100201413;

    /**
     * http client 414 url overlimit
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_URL_OVERLIMIT = 100201414;

    /**
     * http client 415 media unsupport
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_MEDIA_UNSUPPORT = 100201415;

    /**
     * http client 416 range unsupport
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_RANGE_UNSUPPORT = 100201416;

    /**
     * http client 417 request run error
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_RUN_ERROR = 100201417;

    /**
     * http client 423 locked error
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_LOCKED_ERROR = 100201423;

    /**
     * http client 500 server unknown
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_SERVER_UNKNOWN = 100201500;

    /**
     * http client 501 server unsupport
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_SERVER_UNSUPPORT = 100201501;

    /**
     * http client 502 response invalid
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_RESPONSE_INVALID = 100201502;

    /**
     * http client 503 server overload
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_SERVER_OVERLOAD = 100201503;

    /**
     * http client 504 gateway timeout
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_GATEWAY_TIMEOUT = 100201504;

    /**
     * http client 505 http proxy version unsupport
     */
    int MEDIA_ERROR_PROTOCOL_SPEC_HTTPPROXY_VERSION_UNSUPPORT = 100201505;

    /**
     * Parse the content error.
     */
    int MEDIA_ERROR_PARSE_FAILED = 100301000;

    /**
     * content server error
     */
    int MEDIA_ERROR_CONTENT_SERVER = 201;

    /**
     * output blocking error
     */
    int MEDIA_ERROR_OUTPUT_BLOCKING = 100601000;

    /**
     * Set PlayMode Audio Error
     */
    int MEDIA_ERROR_SET_PLAYMODE_AUDIO = 102101000;

    /**
     * Set PlayMode Normal Error
     */
    int MEDIA_ERROR_SET_PLAYMODE_NORMAL = 102102000;

    /**
     * This device is rooted
     */
    int MEDIA_ERROR_ROOTED = 100701000;

    /**
     * internal media player error
     */
    int MEDIA_ERROR_INTERNAL = 100501000;

    /**
     * external media player error
     */
    int MEDIA_ERROR_EXTERNAL = 100502000;

    /**
     * No proper resolution video.
     */
    int MEDIA_ERROR_UNSUPPORTED_RESOLUTION = 100801000;

    /**
     * Bitrate is filtered.
     */
    int MEDIA_ERROR_BITRATE_IS_FILTERED = 100802000;

    /**
     * No proper bandWidth mode.
     */
    int MEDIA_ERROR_UNSUPPORTED_BANDWIDTH = 100803000;

    /**
     * no available segment to seek to
     */
    int MEDIA_SEEK_NO_AVAILABLE_SEGMENT = 100901000;

    /**
     * no available file position to seek to
     */
    int MEDIA_SEEK_NO_AVAILABLE_FILE_POSITION = 100902000;

    /**
     * current state does not support such seek operation
     */
    int MEDIA_SEEK_INVALID_SEEK_STATE = 100903000;

    /**
     * Failed to load the libraries for implements of playing.
     */
    int MEDIA_ERROR_LOAD_LIBRARY_FAILED = 101001000;

    /**
     * buffering time out
     */
    int MEDIA_ERROR_BUFFER_TIME_OUT = 101801000;

    /**
     * rrs error
     */
    int MEDIA_ERROR_RRS_ERROR = 101101000;

    /**
     * rrs timeout
     */
    int MEDIA_ERROR_RRS_TIMEOUT = 101102000;

    /**
     * The error occur when cannot connect to rrs
     */
    int MEDIA_ERROR_RRS_COULDNT_CONNECT = 101103000;

    /**
     * The error occur when cannot connect to hms
     */
    int MEDIA_ERROR_HMS_COULDNT_CONNECT = 101201000;

    /**
     * tstv playlist error
     */
    int MEDIA_ERROR_TSTV_PLAYLIST_ERROR = 101302000;

    /**
     * tstv index error
     */
    int MEDIA_ERROR_TSTV_INDEX_ERROR = 101301000;

    /**
     * playlist time out.
     */
    int MEDIA_ERROR_PLAYLIST_TIMEOUT = 101401000;

    /**
     * playlist hms error.
     */
    int MEDIA_ERROR_PLAYLIST_HMS_ERROR = 101402000;

    /**
     * playlist not updated.
     */
    int MEDIA_ERROR_PLAYLIST_NOT_UPDATED = 101403000;

    /**
     * index time out.
     */
    int MEDIA_ERROR_INDEX_TIMEOUT = 101702000;

    /**
     * index hms error.
     */
    int MEDIA_ERROR_INDEX_HMS_ERROR = 101701000;

    /**
     * time out of ts
     */
    int MEDIA_ERROR_TS_TIMEOUT = 101501000;

    /**
     * invalid stream
     */
    int MEDIA_ERROR_INVALID_STREAM = 101601000;

    /**
     * "drm failed"
     */
    int MEDIA_ERROR_DRM_FAILED = 100401000;

    /**
     * "drm failed" drm failed
     */
    int MEDIA_ERROR_DRM_FAILED_NORMAL_ERROR = 100401002;

    /**
     * "drm failed" drm security error
     */
    int MEDIA_ERROR_DRM_FAILED_SECURITY_ERROR = 100401003;

    /**
     * "drm failed" system time error
     */
    int MEDIA_ERROR_DRM_FAILED_SYSTEM_TIME_ERROR = 100401004;

    /**
     * drm failed ,no network
     */
    int MEDIA_ERROR_DRM_FAILED_NO_CONNECTION = 100401005;

    /**
     * "drm failed" drm certificate expired
     */
    int MEDIA_ERROR_DRM_FAILED_CERTIFICATE_EXPIRED = 100401006;

    /**
     * "drm failed" drm request certificate failed
     */
    int MEDIA_ERROR_DRM_FAILED_CERTIFICATE_REQUEST_FAILED = 100401007;

    /**
     * "drm failed" drm certificate is invald
     */
    int MEDIA_ERROR_DRM_FAILED_CERTIFICATE_INVALID = 100401008;

    /**
     * "drm failed" decrypt failed
     */
    int MEDIA_ERROR_DRM_FAILED_DECRYPT_FAILED = 100401009;

    /**
     * "drm failed" no permission
     */
    int MEDIA_ERROR_DRM_FAILED_NO_PERMISSION = 100401010;

    /**
     * "drm failed" offline error
     */
    int MEDIA_ERROR_DRM_FAILED_OFFLINE_ERROR = 100401011;

    /**
     * "drm failed" playready certificate illegal
     */
    int MEDIA_ERROR_DRM_FAILED_PLAYREADY_CERTIFICATE_ILLEGAL = 100401012;

    /**
     * "drm failed" ca not supported
     */
    int MEDIA_ERROR_DRM_FAILED_CA_NOTSUPPORT = 100401013;

    /**
     * "drm failed" playready address limit
     */
    int MEDIA_ERROR_DRM_FAILED_PLAYREADY_ADDRESS_LIMIT = 100401014;

    /**
     * "drm failed" playready device oversize
     */
    int MEDIA_ERROR_DRM_FAILED_PLAYREADY_DEVICE_OVERSIZE = 100401015;

    /**
     * "drm failed" device is root
     */
    int MEDIA_ERROR_DRM_FAILED_DEVICE_ROOT = 100401016;

    /**
     * "drm failed" url error
     */
    int MEDIA_ERROR_DRM_FAILED_URL_ERROR = 100401017;

    /**
     * "drm failed" drm failed, server error
     */
    int MEDIA_ERROR_DRM_FAILED_SERVER_ERROR = 100401018;

    /**
     * "drm failed" io error
     */
    int MEDIA_ERROR_DRM_FAILED_IO_ERROR = 100401019;

    /**
     * "drm failed" company invalid
     */
    int MEDIA_ERROR_DRM_FAILED_COMPANY_INVALID = 100401020;

    /**
     * "drm failed" no playready certificate
     */
    int MEDIA_ERROR_DRM_FAILED_PLAYREADY_NO_CERTIFICATE = 100401021;

    /**
     * "drm failed" widevine init failed
     */
    int MEDIA_ERROR_DRM_FAILED_WIDEVINE_INITFAILED = 100401022;

    /**
     * invalid server
     */
    int MEDIA_ERROR_INVALID_SERVER = 102002000;

    /**
     * no ssl certificate
     */
    int MEDIA_ERROR_NO_SSL_CERTIFICATE = 102001000;

    /**
     * license is limited.
     */
    int MEDIA_ERROR_LICENSE_LIMITED = 101901000;

    /**
     * unknown media player info code.
     */
    int MEDIA_INFO_UNKNOWN = 212;

    /**
     * not seekable
     */
    int MEDIA_INFO_NOT_SEEKABLE = 206;

    /**
     * Info codes fill 201 to 214 together with MEDIA_INFO_NOT_SEEKABLE (206) and
     * MEDIA_INFO_UNKNOWN (212) above and MEDIA_INFO_BANDWIDTH_UPDATE (214) below. 201 is also the
     * value of MEDIA_ERROR_CONTENT_SERVER, so 201 can only be mapped once it is known to be an
     * info code rather than an error code. These are interface fields and therefore compile-time
     * constants copied into callers, so changing a value means rebuilding every caller.
     */
    int MEDIA_INFO_AUDIO_NOT_PLAYING = 201;

    /**
     * 202 is the video counterpart of 201 and has no overlap with any error constant in this
     * interface.
     */
    int MEDIA_INFO_VIDEO_NOT_PLAYING = 202;

    /**
     * 203 follows the audio and video codes directly. It is kept as its own value and not folded
     * into the other info codes.
     */
    int MEDIA_INFO_BAD_INTERLEAVING = 203;

    /**
     * 204 and 205 are named as a start and end pair. The handling of one must stay in step with
     * the other.
     */
    int MEDIA_INFO_BUFFERING_START = 204;

    /**
     * 205 closes the pair with 204. The next value, 206, is MEDIA_INFO_NOT_SEEKABLE above, so it
     * is not free for a new code.
     */
    int MEDIA_INFO_BUFFERING_END = 205;

    /**
     * 207 comes after the 206 slot already used by MEDIA_INFO_NOT_SEEKABLE. Reusing 206 here would
     * make the two codes indistinguishable.
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 207;

    /**
     * 208 is the video-track lag code. Its value must stay distinct from 207 so that render start
     * and lag can be told apart.
     */
    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 208;

    /**
     * 209 signals updated metadata. Like the others, it is matched by value, so renumbering it
     * would break callers compiled against the old number.
     */
    int MEDIA_INFO_METADATA_UPDATE = 209;

    /**
     * 210 and 211 are the two subtitle codes. 212 after them is MEDIA_INFO_UNKNOWN, declared
     * above.
     */
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 210;

    /**
     * 211 is the last subtitle code before MEDIA_INFO_UNKNOWN (212), which covers info values with
     * no other mapping.
     */
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 211;

    /**
     * 213 is followed by MEDIA_INFO_BANDWIDTH_UPDATE (214), so 215 is the first value after the
     * info range not taken by any constant here.
     */
    int MEDIA_INFO_CDN_SWITCH = 213;

    /**
     * bandwidth updated
     */
    int MEDIA_INFO_BANDWIDTH_UPDATE = 214;

    /**
     * network error code of download.
     */
    int DOWNLOAD_NETWORK_ERROR = 401001;

    /**
     * space lack code of download error.
     */
    int DOWNLOAD_SPACE_LACK = 402001;

    /**
     * file check failed code of download error.
     */
    int DOWNLOAD_FILE_CHECK_FAILED = 402003;

    /**
     * unknown error code of download.
     */
    int DOWNLOAD_UNKNOWN_ERROR = 409999;

    /**
     * video scaling mode: scale to fit
     */
    int VIDEO_SCALING_MODE_SCALE_TO_FIT = 301;

    /**
     * video scaling mode: scale to fit with cropping
     */
    int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 302;
    /**
     * property switch seamless mode
     */
    int WP_SWITCH_BANDWIDTH_SMOOTH = 5001;
    /**
     * property set RangeBitrate
     */
    int WP_RANGE_PLAYER_BITRATE = 5002;
    /**
     * property play video switch mode
     */
    int WP_SWITCH_BANDWIDTH_MODE = 5003;
    /**
     * property set play video bitrate
     */
    int WP_DESIGNATED_BITRATE = 5004;
    /**
     * property properties get specify bitrate's video when play
     */
    int WP_PLAY_BITRATE = 5005;
    /**
     * property properties set play mode
     */
    int WP_PLAY_MODE = 5006;
    /**
     * close logo display
     */
    int WP_CLOSE_LOGO = 5007;
    /**
     * property get all available bitrate when play
     */
    int WP_VIDEO_FLOW_LIST = 5000;
    /**
     * The switch of render surface
     */
    int WP_SURFACE_CHANGE = 5008;
    /**
     * set video init bitrate
     */
    int WP_INIT_BITRATE = 5009;

    /**
     * Play the streaming media source from assigned context object.
     *
     * @param context the application context object.
     * @param uri     local file address.
     * @param headers headers for the uri.
     * @param cookies cookies for the uri.
     * @throws IOException              signals that an I/O exception has occurred.
     * @throws IllegalArgumentException the argument is illegal.
     * @throws IllegalStateException    the media player is not in a proper state.
     * @throws SecurityException        call back by framework player methods.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException;

    /**
     * Play the source from the path.
     *
     * @param path source path.
     * @throws IOException              signals that an I/O exception has occurred.
     * @throws IllegalArgumentException the argument is illegal.
     * @throws IllegalStateException    the media player is not in a proper state.
     * @throws SecurityException        call back by framework player methods.
     */
    void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException;

    /**
     * setDataSource String[] path.
     *
     * @param path play path.
     * @throws IOException              signals that an I/O exception has occurred.
     * @throws IllegalArgumentException the argument is illegal.
     * @throws IllegalStateException    the media player is not in a proper state.
     * @throws SecurityException        call back by framework player methods.
     */
    void setDataSource(String[] path) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException;

    /**
     * Make player prepare for enter into play mode.
     *
     * @throws IllegalStateException if it is called in an invalid state
     * @throws IOException           signals that an I/O exception has occurred.
     */
    void prepare() throws IllegalStateException, IOException;

    /**
     * Make player prepare for enter into play mode in an asynchronous way.
     *
     * @throws IllegalStateException if it is called in an invalid state
     * @throws IOException           signals that an I/O exception has occurred.
     */
    void prepareAsync() throws IllegalStateException, IOException;

    /**
     * Start playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void start() throws IllegalStateException;

    void seekTo(int msec) throws IllegalStateException;

    /**
     * Stop playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void stop() throws IllegalStateException;

    /**
     * Pause playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void pause() throws IllegalStateException;

    /**
     * Change MediaPlayer back to initial state.
     */
    void reset();

    /**
     * Release the player.
     */
    void release();

    /**
     * Get the current position of the media file.
     *
     * @return the offset milliseconds to the start of the media file.
     */
    int getCurrentPosition();

    /**
     * Get the duration of the file.
     *
     * @return the duration of the file, in milliseconds.
     */
    int getDuration();

    /**
     * Get the variable of the video width.
     *
     * @return the width of the video
     */
    int getVideoWidth();

    /**
     * Get the variable of the video height.
     *
     * @return the height of the video
     */
    int getVideoHeight();

    /**
     * Set the video scaling mode of the player.
     *
     * @param mode code of video scaling mode, VIDEO_SCALING_MODE_SCALE_TO_FIT or
     *             VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING.
     */
    void setVideoScalingMode(int mode);

    /**
     * Get playback status.
     *
     * @return playback status value
     * @throws IllegalStateException the state of player is error
     */
    boolean isPlaying() throws IllegalStateException;

    /**
     * Sets the playback speed.
     *
     * @param speed playback speed
     * @throws IllegalStateException the state of player is error
     * @throws IllegalArgumentException input the illegal argument
     */
    void setPlaySpeed(float speed) throws IllegalStateException, IllegalArgumentException;

    /**
     * Gets the playback speed.
     *
     * @return play speed
     * @throws IllegalStateException failed to get the rate value
     */
    float getPlaySpeed() throws IllegalStateException;

    /**
     * Set looping state to player.
     *
     * @param loop value of loop
     */
    void setLooping(boolean loop);

    /**
     * Get whether the player is looping.
     *
     * @return the looping state of player
     */
    boolean isLooping();

    /**
     * Set volume of left and right speaker.
     *
     * @param leftVolume  volume of left speaker
     * @param rightVolume volume of right speaker
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * Keep the screen on while playing.
     *
     * @param screenOn screen on state
     */
    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Set surface to player.
     *
     * @param surface surface for player
     * @throws IllegalStateException the state of surface is error
     */
    void setSurface(Surface surface) throws IllegalStateException;

    /**
     * Bind play view to player.
     *
     * @param playView play view
     * @throws IllegalStateException the state of playView is error
     */
    void setPlayView(View playView) throws IllegalStateException;

    /**
     * Set surface holder to player.
     *
     * @param holder surface holder
     * @throws IllegalStateException the state of holder is error
     */
    void setDisplay(SurfaceHolder holder) throws IllegalStateException;

    /**
     * Set sqm setting to player.
     *
     * @param sqm sqm interface
     */
    void setSqm(ISqm sqm);

    /**
     * Invoked when mediaplayer is prepared.
     */
    public interface OnPreparedListener {
        /**
         * onPrepared
         *
         * @param mp mp
         */
        void onPrepared(IMediaPlayer mp);
    }

    /**
     * Invoked when mediaplayer is complete the play.
     */
    interface OnCompletionListener {
        /**
         * This variable is the onCompletion invorked when mediaplayer is complete the play.
         *
         * @param mp M layer player interface
         */
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * This variable is the onBufferingUpdate invorked when loading data.
     */
    interface OnBufferingUpdateListener {
        /**
         * onBufferingUpdate
         *
         * @param mp            mp
         * @param loadedPercent loadedPercent
         */
        void onBufferingUpdate(IMediaPlayer mp, int loadedPercent);
    }

    /**
     * This variable is the onSeekComplete invorked when mediaplayer is complete the seeking.
     */
    interface OnSeekCompleteListener {
        /**
         * This variable is the onSeekComplete invorked when mediaplayer is complete the seeking.
         *
         * @param mp M layer interface
         */
        void onSeekComplete(IMediaPlayer mp);
    }

    /**
     * This variable is the onVideoSizeChanged invorked when video size changed.
     */
    interface OnVideoSizeChangedListener {
        /**
         * This variable is the onVideoSizeChanged invorked when video size changed.
         *
         * @param mp     M layer interface
         * @param width  video width change new value
         * @param height video height change new value
         */
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * OnErrorListener.
     */
    interface OnErrorListener {
        /**
         * onError.
         *
         * @param mp    M layer interface
         * @param what  error code what param
         * @param extra error code extra param
         * @return whether the error was handled
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * OnInfoListener.
     */
    interface OnInfoListener {
        /**
         * onInfo.
         *
         * @param mp     M layer interface
         * @param what   video info what param
         * @param extra  video info extra param
         * @param object additional info object
         * @return whether the info was handled
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra, Object object);
    }

    /**
     * setOnPreparedListener.
     *
     * @param listener listener
     */
    void setOnPreparedListener(OnPreparedListener listener);

    /**
     * This variable is the set OnCompletionListener to MediaPlayer.
     *
     * @param l onCompletionListener
     */
    void setOnCompletionListener(OnCompletionListener l);

    /**
     * This variable is the set OnBufferingUpdateListener to MediaPlayer.
     *
     * @param l OnBufferingUpdateListener
     */
    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

    /**
     * This variable is the set OnSeekCompleteListener to MediaPlayer.
     *
     * @param l OnSeekCompleteListener
     */
    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    /**
     * This variable is the set OnVideoSizeChangedListener to MediaPlayer.
     *
     * @param l OnVideoSizeChangedListener
     */
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    /**
     * This variable is the set OnErrorListener to MediaPlayer.
     *
     * @param l OnErrorListener
     */
    void setOnErrorListener(OnErrorListener l);

    /**
     * This variable is the set OnInfoListener to MediaPlayer.
     *
     * @param l OnInfoListener
     */
    void setOnInfoListener(OnInfoListener l);

    /**
     * Set the wake mode of the player.
     *
     * @param context context of system
     * @param mode    wake lock mode
     */
    void setWakeMode(Context context, int mode);

    /**
     * Set the next mediaplayer.
     *
     * @param nextPlayer next player
     * @throws IllegalArgumentException the set player is illegal
     */
    void setNextMediaPlayer(IMediaPlayer nextPlayer) throws IllegalArgumentException;

    /**
     * Set player property.
     *
     * @param key    property key
     * @param values set property value
     * @return result code
     */
    int setProperties(int key, Object... values);

    /**
     * Get player property.
     *
     * @param key property key
     * @return property value
     */
    Object getProperties(int key);

    /**
     * This variable is the get player metrics.
     *
     * @return bundle the bundle include metrics message
     */
    PersistableBundle getMetrics();

}
