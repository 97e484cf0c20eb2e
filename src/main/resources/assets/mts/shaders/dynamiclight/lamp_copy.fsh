// Copies depth texel for texel: the source is read where the pixel is, whatever the viewport.
uniform sampler2D Sampler0;

void main() {
	gl_FragDepth = texelFetch(Sampler0, ivec2(gl_FragCoord.xy), 0).r;
	fragColor = vec4(0.0);
}
