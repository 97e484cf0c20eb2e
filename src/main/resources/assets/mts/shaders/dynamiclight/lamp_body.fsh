// A shadow body's depth, except where its texture is clear or it is within the lamp's clearance.
uniform sampler2D Sampler0;
uniform float lampClearance;
uniform float alphaCut;
VARYING vec2 texCoord;
VARYING vec3 eyePos;

void main() {
	if (texture(Sampler0, texCoord).a < alphaCut || length(eyePos) < lampClearance) {
		discard;
	}
	fragColor = vec4(0.0);
}
