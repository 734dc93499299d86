<!DOCTYPE html>
<!-- Stand-in for the portal's page twitter.php (stubs/portal/PortalStandIn.java serves it). -->
<html>
<head><meta charset="utf-8"><title>Twitter</title></head>
<body><h1>Twitter</h1></body>
</html>
