precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 fogColor;
uniform float density;
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(mix(color.rgb, fogColor.rgb, density * (1.0 - textureCoordinate.y)), color.a);
}
