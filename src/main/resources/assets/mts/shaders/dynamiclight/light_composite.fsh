// Scales a light or beam target onto the screen; sourceScale is how many screen pixels one texel covers.
// Alpha 0 keeps the screen's alpha under both blends.
uniform sampler2D Sampler0;
uniform float sourceScale;
uniform float lightScale;

void main() {
	vec2 size = vec2(textureSize(Sampler0, 0));
	fragColor = vec4(texture(Sampler0, gl_FragCoord.xy / (sourceScale * size)).rgb * lightScale, 0.0);
}
