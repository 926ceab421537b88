precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float d = distance(textureCoordinate, vec2(0.5));
    gl_FragColor = vec4(color.rgb * (1.0 - smoothstep(0.3, 0.75, d)), color.a);
}
