precision mediump float;
uniform sampler2D u_KoiTexture;
varying vec2 v_TexCoordinate;
void main() {
    gl_FragColor = texture2D(u_KoiTexture, v_TexCoordinate);
}
